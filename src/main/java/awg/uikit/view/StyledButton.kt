package awg.uikit.view

import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import online.calsarex.client.android.uikit.view.BaseButton

/** Colour role of a StyledButton: filled accent or outlined. */
enum class StyledButtonVariant {
    PRIMARY,
    SECONDARY,
}

/** Fixed button heights. */
enum class StyledButtonHeight(val height: Dp) {
    STANDARD(50.dp),
}

/** Corner radii. */
enum class StyledButtonRadius(val radius: Dp) {
    M(16.dp),
}

/**
 * Button with a fixed height and corner radius. PRIMARY is filled with the primary colour;
 * SECONDARY is transparent with a primary border and primary text. The border turns secondary
 * while focused (D-pad/TV).
 */
@Composable
fun StyledButton(
    text: String,
    onClick: () -> Unit,
    variant: StyledButtonVariant,
    height: StyledButtonHeight,
    radius: StyledButtonRadius,
) {
    val colors = MaterialTheme.colorScheme
    val primary = variant == StyledButtonVariant.PRIMARY
    BaseButton(
        label = text,
        containerColor = if (primary) colors.primary else Color.Transparent,
        borderColor = colors.primary,
        focusedBorderColor = colors.secondary,
        textColor = if (primary) colors.onPrimary else colors.primary,
        modifier = Modifier,
        onClick = onClick,
        enabled = true,
        bold = false,
        radius = radius.radius,
        btnHeight = height.height,
    )
}
