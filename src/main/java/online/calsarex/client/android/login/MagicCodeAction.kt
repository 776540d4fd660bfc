/*
 * Lists each input the key and Sotka code screens report. NavToMain carries the code that was
 * typed when Continue was pressed.
 */
package online.calsarex.client.android.login

sealed interface MagicCodeAction {
    data class EditCode(val code: String) : MagicCodeAction
    data class NavToMain(val code: String) : MagicCodeAction
    data object RestartFailed : MagicCodeAction
    data object OpenKeyBot : MagicCodeAction
    data object OpenSupportFeature : MagicCodeAction
    data object OpenTgChannel : MagicCodeAction
}
