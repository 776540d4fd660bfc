/*
 * Defines the events the Nazarlink email and code screens report, as two sealed interfaces over
 * the core Event type, so a when over either one can cover every case without an else branch.
 */
package online.calsarex.client.android.login

import online.calsarex.client.android.core.Event

/** What the Nazarlink email screen reports. */
sealed interface EnterEmailEvent : Event {
    data class OnEmailChangedEvent(val email: String) : EnterEmailEvent
    data class OnInviteCodeChangedEvent(val inviteCode: String) : EnterEmailEvent
    data class BeginLoginEvent(val email: String, val inviteCode: String) : EnterEmailEvent
}

/** What the Nazarlink code screen reports. */
sealed interface EnterCodeEvent : Event {
    data class OnCodeChangedEvent(val code: String) : EnterCodeEvent
    data class ContinueButtonClickedEvent(val code: String) : EnterCodeEvent
    data class ResendCodeButtonClickedEvent(val email: String) : EnterCodeEvent
}
