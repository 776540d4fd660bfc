/*
 * Turns a bound function reference into a one-argument callback whose behavior is picked by
 * classId: id 0 updates a DemoViewModel's UI state for a ButtonAction and launches its follow-up
 * work, and every other id forwards a SupportAction to a CommonSupportVM's onAction. The receiver
 * given to the FunctionReferenceImpl constructor is the object acted on, so the receiver's type
 * and classId must be chosen as a pair.
 */
package vpn.demo.navigation

import androidx.lifecycle.viewModelScope
import kotlin.jvm.internal.FunctionReferenceImpl
import kotlinx.coroutines.launch
import online.calsarex.client.android.support.SupportAction
import online.calsarex.client.android.support.presentation.support.CommonSupportVM
import vpn.base.presentation.VpnnAction
import vpn.demo.presentation.DemoAction.ButtonAction
import vpn.demo.presentation.DemoUiState
import vpn.demo.presentation.DemoViewModel
import vpn.demo.presentation.handleButtonActionBody

class BoundActionReference(
    arity: Int,
    boundReceiver: Any?,
    owner: Class<*>,
    name: String,
    signature: String,
    flags: Int,
    val classId: Int,
) : FunctionReferenceImpl(arity, boundReceiver, owner, name, signature, flags),
    Function1<Any?, Any?> {
    override fun invoke(argument: Any?): Any? {
        val unit = Unit
        when (classId) {
            0 -> {
                // Both casts happen before the action type is checked, so a mismatched receiver
                // throws ClassCastException even for actions this branch then ignores.
                val action = argument as VpnnAction
                val demoViewModel = receiver as DemoViewModel
                if (action is ButtonAction) {
                    val number = action.number
                    val uiState = demoViewModel.uiState
                    // Read, copy, compareAndSet loop: if another writer changes uiState between
                    // the read and the set, the loop rereads and rebuilds from the fresh state
                    // rather than overwriting that change. copy fills DemoUiState's first two
                    // parameters by position, so reordering them there would swap the texts.
                    do {
                        val state: DemoUiState = uiState.value
                        val nextText = "generate next integer after $number"
                    } while (!uiState.compareAndSet(
                            state,
                            state.copy(
                                "is $number even?...",
                                nextText
                            )
                        )
                    )
                    // The state change lands synchronously, before handleButtonActionBody starts
                    // on viewModelScope.
                    demoViewModel.viewModelScope.launch {
                        demoViewModel.handleButtonActionBody(number)
                    }
                }
                return unit
            }

            1 -> {
                val action = argument as SupportAction
                (receiver as CommonSupportVM).onAction(action)
                return unit
            }

            else -> {
                val action = argument as SupportAction
                (receiver as CommonSupportVM).onAction(action)
                return unit
            }
        }
    }
}
