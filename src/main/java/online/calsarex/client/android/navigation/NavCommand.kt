package online.calsarex.client.android.navigation

/** A navigation request a view model publishes for its screen's nav controller to carry out. */
interface NavCommand {
    /** Nothing to do; a command is reset to Idle once carried out. */
    data object Idle : NavCommand

    data object Back : NavCommand

    data object KeyRebind : NavCommand

    data object NavigateToSupportFaqScreen : NavCommand

    data object NavigateToSupportWarningDialog : NavCommand

    data class AppUpdate(val updateLink: String) : NavCommand

    data class OpenTgChannel(val channel: String) : NavCommand

    data class OpenTgBot(val bot: String, val payload: String) : NavCommand
}
