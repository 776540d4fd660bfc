/*
 * A composable lambda that renders a nullable text in one of several ways, picked by classId.
 * Branches 0 and 7 and the fallback compose inline. Branches 1 to 6 hand the text to another
 * composable. The text and classId are fixed for the lambda's whole life, so each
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
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Updater
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp

import com.vpneko.client.android.R

import online.calsarex.client.android.support.presentation.support.DebugInfoBlock
import online.calsarex.client.android.support.presentation.support.CodeMainBlock

import online.calsarex.client.android.support.presentation.web.ChatwootScreen
import online.calsarex.client.android.support.presentation.web.CommonFaqWebScreen
import online.calsarex.client.android.uikit.buttonText

class TextContent(private val text: String?, private val classId: Int) {
    @Composable
    operator fun invoke() {
        when(classId) {
            0 -> {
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
                            style = MaterialTheme.typography.buttonText,
                        )
                    }
            }
            // Each forwarding branch passes text on unchanged; the screens and blocks take a
            // non-null String, so a null text throws.
            1 -> CommonFaqWebScreen(text!!)
            2 -> ChatwootScreen(text!!)
            3 -> CodeMainBlock(text!!)
            4 -> DebugInfoBlock(text!!)
            5 -> DebugInfoBlock(text!!)
            6 -> CodeMainBlock(text!!)
            7 -> {
                    val composer = currentComposer
                    // A null text still opens and closes a group so the slot layout stays
                    // balanced; the two different keys keep the empty shape and the Text shape
                    // apart.
                    if (text == null) {
                        composer.startReplaceGroup(1043654299)
                        composer.endReplaceGroup()
                    } else {
                        composer.startReplaceGroup(1043654300)
                        Text(text = text)
                        composer.endReplaceGroup()
                    }
            }
            else -> {
                    // Unlike branch 7, a null text throws here.
                    Text(text = text!!)
            }
        }
    }
}
