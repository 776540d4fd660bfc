/*
 * A no-argument callback that casts the stored one-argument listener f0 to one screen's action
 * type and calls it with a constant action chosen by classId. Cases 0 to 28 and a default cover
 * actions for the single activity, change-server, key-rebind and several login screens. One class
 * therefore stands in for many fixed click handlers. The listener must accept the action type tied
 * to its classId.
 */
package online.calsarex.client.android

import awg.feature.changeserver.presentation.ChangeServerAction
import online.calsarex.client.android.keyrebind.presentation.KeyRebindAction
import online.calsarex.client.android.login.EnterCodeAction
import online.calsarex.client.android.login.EnterEmailAction
import online.calsarex.client.android.login.MagicCodeAction
import online.calsarex.client.android.login.QuickLoginAction
import online.calsarex.client.android.login.vpneko.EnterCodeAction as VpnekoEnterCodeAction

// Sends one fixed action to the captured listener, selected by classId.
class SendFixedAction(
    val classId: Int,
    val f0: Function1<*, *>,
) : Function0<Unit> {

    override fun invoke() {
        // Several ids send the same action. For example, 1, 3 and 5 all send
        // ChangeServerAction.Close, 21 and 22 both send EnterCodeAction.NavBack, and 15 and 19
        // both send MagicCodeAction.OpenKeyBot.
        when (classId) {
            // f0 is declared as Function1<*, *>, so each cast only checks that it is a
            // one-argument function. A listener for the wrong action type fails when it receives
            // the action, not at the cast.
            0 -> (f0 as (SingleActivityAction) -> Unit)(SingleActivityAction.DismissStartUpdate)
            1 -> (f0 as (ChangeServerAction) -> Unit)(ChangeServerAction.Close)
            2 -> (f0 as (ChangeServerAction) -> Unit)(ChangeServerAction.Support)
            3 -> (f0 as (ChangeServerAction) -> Unit)(ChangeServerAction.Close)
            4 -> (f0 as (ChangeServerAction) -> Unit)(ChangeServerAction.ChangeServer)
            5 -> (f0 as (ChangeServerAction) -> Unit)(ChangeServerAction.Close)
            6 -> (f0 as (KeyRebindAction) -> Unit)(KeyRebindAction.NavigateToSupport)
            7 -> (f0 as (KeyRebindAction) -> Unit)(KeyRebindAction.Rebind)
            8 -> (f0 as (KeyRebindAction) -> Unit)(KeyRebindAction.ChangeAccount)
            9 -> (f0 as (EnterCodeAction) -> Unit)(EnterCodeAction.OpenTgChannel)
            10 -> (f0 as (EnterCodeAction) -> Unit)(EnterCodeAction.OpenSupportFeature)
            11 -> (f0 as (EnterEmailAction) -> Unit)(EnterEmailAction.OpenTgChannel)
            12 -> (f0 as (EnterEmailAction) -> Unit)(EnterEmailAction.OpenSupportFeature)
            13 -> (f0 as (MagicCodeAction) -> Unit)(MagicCodeAction.OpenTgChannel)
            14 -> (f0 as (MagicCodeAction) -> Unit)(MagicCodeAction.OpenSupportFeature)
            15 -> (f0 as (MagicCodeAction) -> Unit)(MagicCodeAction.OpenKeyBot)
            16 -> (f0 as (QuickLoginAction) -> Unit)(QuickLoginAction.OpenTgChannel)
            17 -> (f0 as (QuickLoginAction) -> Unit)(QuickLoginAction.NavToEmail)
            18 -> (f0 as (QuickLoginAction) -> Unit)(QuickLoginAction.OpenSupportFeature)
            19 -> (f0 as (MagicCodeAction) -> Unit)(MagicCodeAction.OpenKeyBot)
            20 -> (f0 as (EnterCodeAction) -> Unit)(EnterCodeAction.OpenSupportFeature)
            21 -> (f0 as (EnterCodeAction) -> Unit)(EnterCodeAction.NavBack)
            22 -> (f0 as (EnterCodeAction) -> Unit)(EnterCodeAction.NavBack)
            23 -> (f0 as (EnterEmailAction) -> Unit)(EnterEmailAction.OpenSupportFeature)
            24 -> (f0 as (EnterEmailAction) -> Unit)(EnterEmailAction.NavBack)
            25 -> (f0 as (EnterCodeAction) -> Unit)(EnterCodeAction.OpenSupportFeature)
            26 -> (f0 as (EnterCodeAction) -> Unit)(EnterCodeAction.ChangeEmail)
            27 -> (f0 as (EnterEmailAction) -> Unit)(EnterEmailAction.OpenSupportFeature)
            // Case 28 and the default use the vpneko EnterCodeAction alias, a different type from
            // the login EnterCodeAction in cases 9, 10, 20 to 22, 25 and 26. Any classId above 28
            // or below 0 sends ChangeEmail.
            28 -> (f0 as (VpnekoEnterCodeAction) -> Unit)(VpnekoEnterCodeAction.OpenSupport)
            else -> (f0 as (VpnekoEnterCodeAction) -> Unit)(VpnekoEnterCodeAction.ChangeEmail)
        }
    }
}
