/*
 * A composable lambda that renders a nullable text in one of several ways, picked by classId.
 * Branches 0 and 7 and the fallback compose inline, first checking the low bits of the incoming
 * int to decide whether to run or skip. Branches 1 to 6 hand the text to another composable with a
 * changed mask built from 1. The text and classId are fixed for the lambda's whole life, so each
 * recomposition takes the same branch.
 */
package online.calsarex.client.android.uikit.view

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.Updater
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp

import com.vpneko.client.android.R

import org.koin.android.ext.koin.CommonFaqWebScreen
import org.koin.androidx.compose.ChatwootScreen
import org.koin.java.KoinJavaComponent
import org.koin.mp.DebugInfoBlock
import org.koin.mp.CodeMainBlock

import online.calsarex.client.android.uikit.getButtonText

class HeaderTextLambda(private val text: String?, private val classId: Int) : (GapComposer, Int) -> Unit {
    override fun invoke(composer: GapComposer, intVal: Int) {
        when(classId) {
            0 -> {
                // Runs unless the low two bits equal 2. With intVal 2, 2 and 3 is 2, so the group
                // is skipped; with intVal 0 or 3 the body runs.
                @Suppress("DEPRECATION")
                if (composer.shouldExecute(intVal and 1, intVal and 3 != 2)) {
                    Row(
                        modifier = Modifier
                            .height(30.dp)
                            .padding(horizontal = 8.dp, vertical = 6.dp),
                        verticalAlignment = Alignment.CenterVertically,
                        horizontalArrangement = Arrangement.spacedBy(4.dp, Alignment.CenterHorizontally),
                    ) {
                        Image(
                            painter = painterResource(R.drawable.ic_language),
                            contentDescription = "language icon",
                        )
                        // Throws if text is null; otherwise the label is shown upper-cased next to
                        // the language icon.
                        Text(
                            text = text!!.uppercase(),
                            color = MaterialTheme.colorScheme.onTertiary,
                            style = getButtonText(MaterialTheme.typography),
                        )
                    }
                } else {
                    composer.skipToGroupEnd()
                }
            }
            // Each forwarding branch ignores intVal and passes text on unchanged, null included.
            1 -> CommonFaqWebScreen(text, composer, Updater.updateChangedFlags(1))
            2 -> ChatwootScreen(text, composer, Updater.updateChangedFlags(1))
            3 -> KoinJavaComponent.CodeMainBlock(text, composer, Updater.updateChangedFlags(1))
            4 -> KoinJavaComponent.DebugInfoBlock(text, composer, Updater.updateChangedFlags(1))
            5 -> DebugInfoBlock(text, composer, Updater.updateChangedFlags(1))
            6 -> CodeMainBlock(text, composer, Updater.updateChangedFlags(1))
            7 -> {
                @Suppress("DEPRECATION")
                if (composer.shouldExecute(intVal and 1, intVal and 3 != 2)) {
                    // A null text still opens and closes a group so the slot layout stays
                    // balanced; the two different keys keep the empty shape and the Text shape
                    // apart.
                    if (text == null) {
                        composer.startReplaceGroup(1043654299)
                        composer.end(false)
                    } else {
                        composer.startReplaceGroup(1043654300)
                        Text(text = text)
                        composer.end(false)
                    }
                } else {
                    composer.skipToGroupEnd()
                }
            }
            else -> {
                @Suppress("DEPRECATION")
                if (composer.shouldExecute(intVal and 1, intVal and 3 != 2)) {
                    // Unlike branch 7, a null text throws here.
                    Text(text = text!!)
                } else {
                    composer.skipToGroupEnd()
                }
            }
        }
    }
}
