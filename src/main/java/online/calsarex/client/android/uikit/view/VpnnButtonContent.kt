/*
 * Java-callable forms of the Compose calls in ButtonRowContent. Java source cannot name Kotlin
 * functions whose JVM names are mangled for inline-class parameters (Dp, Color, TextAlign), so
 * these take plain values and make the same calls.
 */
package online.calsarex.client.android.uikit.view

import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

/** modifier.height(height.dp).width(width.dp) */
fun sizeDp(modifier: Modifier, width: Float, height: Float): Modifier =
    modifier.height(height.dp).width(width.dp)

/** The indeterminate spinner a loading button shows in place of its label. */
@Composable
fun ButtonProgressIndicator(modifier: Modifier) {
    CircularProgressIndicator(modifier = modifier)
}

/** A button label centred in the given style. */
@Composable
fun CenteredButtonText(text: String, style: TextStyle) {
    Text(text = text, textAlign = TextAlign.Center, style = style)
}
