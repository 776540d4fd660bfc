package online.calsarex.client.android.uikit

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb

/** The app's colours: dark text on light peach, pink accents. */
val vpnnColorScheme = lightColorScheme(
    primary = Color(0xFFFF5C8A),
    onPrimary = Color.White,
    secondary = Color(0xFFFFA26B),
    onSecondary = Color.White,
    tertiary = Color(0xFF8E8A99),
    onTertiary = Color.White,
    tertiaryContainer = Color(0xFFF3E6EE),
    onTertiaryContainer = Color(0xFF2A2A2A),
    background = Color(0xFFFFF4EE),
    onBackground = Color(0xFF2A2A2A),
    surface = Color.White,
    onSurface = Color(0xFF2A2A2A),
    onSurfaceVariant = Color(0xFF6B6B6B),
)

@Composable
fun BaseTheme(content: @Composable () -> Unit) {
    MaterialTheme(colorScheme = vpnnColorScheme, typography = VPNekoTypography, content = content)
}

/** The window background behind Compose, as an ARGB int for the Java side. */
val vpnnBackgroundArgb: Int
    get() = vpnnColorScheme.background.toArgb()

/** Fixed colours the UI kit uses outside the colour scheme. */
object VpnnPalette {
    /** Secondary grey for small captions such as the version label under the logo. */
    val GrayText = Color(0xFF8E8A99)
}
