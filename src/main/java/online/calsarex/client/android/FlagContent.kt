/*
 * Holds one value, one Boolean and one callback, and when invoked as a composable draws one of
 * five UI bodies chosen by classId. It casts f0 and f2 to the types that body needs. The
 * three-argument constructor fixes classId to 0, which is the update prompt. The four-argument
 * constructor with two callbacks fixes it to 4, the disconnect warning, and the five-argument one
 * takes classId from the caller. All inputs come from fields set at construction, so a classId
 * paired with values of the wrong types fails with a ClassCastException only when invoke runs.
 */
package online.calsarex.client.android

import androidx.compose.runtime.Composable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import awg.share.data_store.models.ProtocolMode
import com.vpneko.client.android.R
import online.calsarex.client.android.payment.presentation.GPayButton
import online.calsarex.client.android.profile.presentation.ProtocolSelector
import online.calsarex.client.android.support.presentation.faq.CommonFaqScreenState
import online.calsarex.client.android.support.presentation.warning.SupportDisconnectWarning
import online.calsarex.client.android.uikit.view.AccentButton
import vpn.uikit.view.FaqItem

// Runs one of several captured content bodies, selected by classId.
class FlagContent {
    /**
     * Picks the branch in invoke: 0 is the update prompt, 1 is GPayButton, 2 is ProtocolSelector,
     * 3 is a FAQ item, and any other value is SupportDisconnectWarning.
     */
    val classId: Int
    /**
     * Payload that depends on the branch: the message String for 0, a Modifier for 1, a
     * ProtocolMode for 2, a FaqItem for 3, and the onDisconnect callback for the warning.
     */
    val f0: Any?
    val f1: Boolean
    /**
     * Its arity is fixed by the branch: a one-argument ProtocolMode callback for classId 2 and a
     * no-argument callback everywhere else, including onDismiss for the warning.
     */
    val f2: Function<*>

    constructor(message: String, flag: Boolean, onClick: Function0<Unit>) {
        classId = 0
        f0 = message
        f1 = flag
        f2 = onClick
    }

    /**
     * The caller must pair classId with values of the types that branch casts to. For example,
     * classId 2 needs a ProtocolMode in value and a one-argument callback in function.
     */
    constructor(value: Any?, flag: Boolean, function: Function<*>, unused: Int, classId: Int) {
        this.classId = classId
        f0 = value
        f1 = flag
        f2 = function
    }

    /**
     * The order is crossed on purpose: onDismiss goes into f2 and onDisconnect into f0, matching
     * the casts in invoke's else branch, which classId 4 reaches.
     */
    constructor(flag: Boolean, onDismiss: Function0<Unit>, onDisconnect: Function0<Unit>, unused: Int) {
        classId = 4
        f1 = flag
        f2 = onDismiss
        f0 = onDisconnect
    }

    @Composable
    operator fun invoke(p0: Any?, p1: Any?) {
        // The same Boolean feeds a different parameter in each branch: the button width in 0,
        // isLoading in 1, isEnabled in 2, isExpanded in 3 and isConnected in the warning.
        val isLandscape = f1
        when (classId) {
            0 -> {
                val message = f0 as String
                val onUpdate = f2 as Function0<Unit>
                Column(
                    modifier = Modifier
                        .fillMaxSize()
                        .statusBarsPadding()
                        .navigationBarsPadding()
                        .padding(24.dp),
                    verticalArrangement = Arrangement.Center,
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    Text(
                        text = message,
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(bottom = 24.dp),
                        color = MaterialTheme.colorScheme.onBackground,
                        textAlign = TextAlign.Center,
                        style = MaterialTheme.typography.headlineSmall,
                    )
                    AccentButton(
                        text = stringResource(R.string.app_update_button_label),
                        modifier = Modifier.fillMaxWidth(if (isLandscape) .5f else 1f),
                        onClick = onUpdate,
                    )
                }
            }
            1 -> {
                val modifier = f0 as Modifier
                val onClick = f2 as Function0<Unit>
                GPayButton(
                    modifier = modifier,
                    onClick = onClick,
                    isLoading = isLandscape,
                )
            }
            2 -> {
                val selected = f0 as ProtocolMode
                val onSelect = f2 as Function1<ProtocolMode, Unit>
                ProtocolSelector(
                    protocolMode = selected,
                    isEnabled = isLandscape,
                    onProtocolModeSelected = onSelect,
                )
            }
            3 -> {
                val item = f0 as CommonFaqScreenState.FaqItem
                val onItemClick = f2 as Function0<Unit>
                FaqItem(
                    item = item,
                    isExpanded = isLandscape,
                    onItemClick = onItemClick,
                )
            }
            else -> {
                val onDismiss = f2 as Function0<Unit>
                val onDisconnect = f0 as Function0<Unit>
                SupportDisconnectWarning(
                    isConnected = isLandscape,
                    onDismiss = onDismiss,
                    onDisconnect = onDisconnect,
                )
            }
        }
    }
}
