package online.calsarex.client.android.keyrebind.presentation.vpneko

import android.content.Intent
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import com.vpneko.client.android.R
import online.calsarex.client.android.core.Event
import online.calsarex.client.android.keyrebind.presentation.KeyRebindAction

/** What the VPNeko key rebind screen sends; each stands for one [KeyRebindAction]. */
sealed interface VPNekoKeyRebindScreenAction : KeyRebindAction {
    /** The top bar's support icon. */
    data class EmailClick(val appVersion: String) : VPNekoKeyRebindScreenAction

    data object RebindClick : VPNekoKeyRebindScreenAction

    data object LoginClick : VPNekoKeyRebindScreenAction
}

/** Events the screen carries out on its activity. */
sealed interface PresentationEvent {
    data class SetActivityResult(val resultCode: Int, val data: Intent?) : PresentationEvent
}

/** The event for the screen to carry out; None carries nothing. */
fun Event.getContentIfNotHandled(): Any? = takeUnless { it == Event.None }

object VPNekoColor {
    val TextPrimary = Color(0xFF1B1B1F)
}

object VPNekoPretendard {
    val Bold = FontWeight.Bold
    val Medium = FontWeight.Medium
}

@Composable
fun VPNekoPretendardText(
    text: String,
    fontSize: TextUnit,
    style: FontWeight,
    color: Color,
    modifier: Modifier = Modifier,
) {
    Text(text = text, modifier = modifier, style = TextStyle(fontSize = fontSize, fontWeight = style, color = color))
}

/** Top bar with the support icon at the end. */
@Composable
fun TopBar(onEmailClick: () -> Unit) {
    Box(Modifier.fillMaxWidth().padding(8.dp), contentAlignment = Alignment.CenterEnd) {
        IconButton(onClick = onEmailClick) {
            Icon(painterResource(R.drawable.ic_vpneko_top_bar_support), contentDescription = null, tint = Color.Unspecified)
        }
    }
}
