package online.calsarex.client.android.uikit.view

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import online.calsarex.client.android.uikit.screenTitleText

/** Top bar that holds a screen's title slot. */
@Composable
fun CommonTopBar(title: @Composable () -> Unit) {
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .padding(16.dp)
    ) {
        title()
    }
}

/** Screen title text for CommonTopBar. */
@Composable
fun CommonTitle(text: String) {
    Text(
        text = text,
        color = MaterialTheme.colorScheme.onBackground,
        style = MaterialTheme.typography.screenTitleText,
    )
}

/** Single accent button at the bottom of a screen. */
@Composable
fun SimpleResetButton(modifier: Modifier, text: String, onClick: () -> Unit) {
    AccentButton(text = text, modifier = modifier, onClick = onClick)
}
