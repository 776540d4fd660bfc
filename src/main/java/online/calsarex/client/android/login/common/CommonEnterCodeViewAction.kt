/*
 * Actions the code screen sends to CommonEnterCodeVM. OnCodeDone and OnContinueClick both submit,
 * and OnChangedEmailClick and OnBackClick both navigate back.
 */
package online.calsarex.client.android.login.common

/** What the Peremen code screen reports. */
sealed interface CommonEnterCodeViewAction {
    /**
     * Carries the full current text of the code field, not just the last keystroke.
     */
    data class OnCodeChange(val code: String) : CommonEnterCodeViewAction
    data object OnCodeDone : CommonEnterCodeViewAction
    data object OnContinueClick : CommonEnterCodeViewAction
    data object OnResendCodeClick : CommonEnterCodeViewAction
    data object OnChangedEmailClick : CommonEnterCodeViewAction
    data object OnBackClick : CommonEnterCodeViewAction
}
