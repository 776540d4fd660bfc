package online.calsarex.client.android.login.common

import online.calsarex.client.android.core.Event

/** One-shot effects of the Peremen code screen. */
sealed interface CommonEnterCodeUiEffect : Event {
    data object OpenMainActivity : CommonEnterCodeUiEffect
    data object OpenEnterEmailScreen : CommonEnterCodeUiEffect
}
