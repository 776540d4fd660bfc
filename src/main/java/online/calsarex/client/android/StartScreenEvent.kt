package online.calsarex.client.android

import online.calsarex.client.android.core.Event

/** What the Nazarlink login screens' header and bottom links send. */
sealed interface StartScreenEvent : Event {
    sealed interface InitialEvent : StartScreenEvent {
        /** The logo: back to the start (the Telegram channel). */
        data object InitStartScreen : InitialEvent

        /** Change email: back to the email screen. */
        data object InitCheckEmailScreen : InitialEvent
    }

    sealed interface OSLoginEvent : StartScreenEvent {
        /** The help link: support. */
        data object RequestLoginWithDNSConfigurationError : OSLoginEvent
    }
}
