/*
 * Declares the demo screen's one action, a numbered button press, and the events its view model
 * can emit; each event carries out its own side effect in handle, given a Context.
 */
package vpn.demo.presentation

import android.content.Context
import android.widget.Toast
import vpn.base.presentation.VpnnAction
import vpn.base.presentation.VpnnEvent

sealed interface DemoAction : VpnnAction {
    data class ButtonAction(val number: Int) : DemoAction
}

sealed interface DemoEvent : VpnnEvent {
    data object None : DemoEvent {
        /**
         * None does nothing, so it can stand as an event flow's starting value.
         */
        override fun handle(context: Context) = Unit
    }

    data class Log(val index: Int) : DemoEvent {
        override fun handle(context: Context) {
            android.util.Log.d("Demo", "index $index")
        }
    }

    data class ShowToast(val index: Int) : DemoEvent {
        override fun handle(context: Context) {
            Toast.makeText(context, index.toString(), Toast.LENGTH_SHORT).show()
        }
    }
}
