package online.calsarex.client.android.login.nazarlink

import online.calsarex.client.android.SingleActivity
import online.calsarex.client.android.core.Event

/** One-shot events of the Nazarlink email screen, carried out on the activity. */
fun nazarlinkEmailEventHandler(event: Event, activity: SingleActivity) {
    when (event) {
        is Event.Toast -> activity.showToast(event.messageRes)
        Event.OpenTgChannel -> activity.openTgChannel()
        else -> Unit
    }
}

/** One-shot events of the Nazarlink code screen, carried out on the activity. */
fun nazarlinkCodeEventHandler(event: Event, activity: SingleActivity) {
    nazarlinkEmailEventHandler(event, activity)
}
