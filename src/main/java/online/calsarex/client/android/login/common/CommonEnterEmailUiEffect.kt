package online.calsarex.client.android.login.common

import online.calsarex.client.android.core.Event

/** One-shot effects of the Peremen email screen. */
sealed interface CommonEnterEmailUiEffect : Event {
    data object OpenEnterCodeScreen : CommonEnterEmailUiEffect
}
