/*
 * Renders one string resource as Compose body text, taking its style from the app typography's
 * bodyMedium and changing only the colour according to the variant code.
 */
package online.calsarex.client.android.login.vpneko

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import kotlin.jvm.functions.Function2
import online.calsarex.client.android.uikit.VPNekoTypography

/**
 * Medium-weight 14sp body text for [stringResId]. [variant] picks the colour:
 * 0 is dark grey, 1 is white, any other value is white at 70% alpha.
 */
class EmailBodyText(
    val stringResId: Int,
    val variant: Int,
) {
    /**
     * Must run inside a composition, because stringResource looks up the id through the current
     * composition's resources.
     */
    @Composable
    fun Content() {
        // Any variant other than 0 or 1, such as 2 or -1, falls into the translucent-white branch.
        when (variant) {
            0 -> {
                // copy keeps every other attribute of bodyMedium and overrides only colour, size
                // and weight, so changes to the shared typography still carry through here.
                val bodyMedium: TextStyle = VPNekoTypography.bodyMedium
                val weight = FontWeight(500)
                Text(
                    stringResource(stringResId),
                    style = bodyMedium.copy(
                        color = Color(4280953386L), fontSize = 14.sp, fontWeight = weight,
                    ),
                )
            }
            1 -> {
                val bodyMedium: TextStyle = VPNekoTypography.bodyMedium
                val weight = FontWeight(500)
                Text(
                    stringResource(stringResId),
                    style = bodyMedium.copy(
                        color = Color.White, fontSize = 14.sp, fontWeight = weight,
                    ),
                )
            }
            else -> {
                val bodyMedium: TextStyle = VPNekoTypography.bodyMedium
                val weight = FontWeight(500)
                Text(
                    stringResource(stringResId),
                    style = bodyMedium.copy(
                        color = Color.White.copy(alpha = 0.7f), fontSize = 14.sp, fontWeight = weight,
                    ),
                )
            }
        }
    }
}
