/*
 * Shared Compose building blocks for the app's screens: button variants, top bars, page dots, a
 * loading animation, a QR code canvas, text fields and a VPN connect permission flow. Every button
 * variant picks colours, shapes and heights and forwards them to one of three base composables:
 * BaseButton, VpnnButton or VPNekoButton. Each of these keeps a remembered border colour that a
 * focus callback swaps between the normal and the focused colour. The three text fields funnel
 * into VpnnBaseTextField. rememberVpnConnectPermissionState chains the system VPN consent and the
 * notification permission before it calls the connect callback, and raises a flag for
 * PermissionSettingsDialog when the notification permission is refused.
 */
package online.calsarex.client.android.uikit.view

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.net.VpnService
import android.provider.Settings
import androidx.activity.compose.LocalActivity
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.StartOffset
import androidx.compose.animation.core.animateDpAsState
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.keyframes
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.vpneko.client.android.R
import io.nayuki.qrcodegen.QrCode
import io.nayuki.qrcodegen.QrSegment
import java.util.Locale
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import online.calsarex.client.android.SingleActivity
import online.calsarex.client.android.uikit.VpnnPalette
import online.calsarex.client.android.uikit.buttonText
import online.calsarex.client.android.uikit.screenTitleText

/**
 * Forwards to VpnnButton with normal weight. cornerRadius is handed over as btnHeight, which
 * VpnnButton uses as the corner size when rounded is true, so null keeps VpnnButton's default
 * curve. The color argument only sets the unfocused border; focus switches the border to the
 * theme's secondary colour.
 */
@Composable
fun AccentButton(
    text: String,
    color: Color = MaterialTheme.colorScheme.primary,
    modifier: Modifier = Modifier,
    buttonEnable: Boolean = true,
    rounded: Boolean = true,
    isSecondary: Boolean = false,
    cornerRadius: Dp? = null,
    onClick: () -> Unit,
) {
    // A secondary accent button takes the secondary container and text colours; the border keeps
    // the given colour.
    VpnnButton(
        label = text,
        containerColor = if (isSecondary) MaterialTheme.colorScheme.secondary else MaterialTheme.colorScheme.primary,
        borderColor = color,
        focusedBorderColor = MaterialTheme.colorScheme.secondary,
        textColor = if (isSecondary) MaterialTheme.colorScheme.onSecondary else MaterialTheme.colorScheme.onPrimary,
        modifier = modifier,
        onClick = onClick,
        enabled = buttonEnable,
        rounded = rounded,
        bold = false,
        btnHeight = cornerRadius,
    )
}

/**
 * Lowest-level button behind NazarlinkAccentButton, NazarlinkSecondButton and the icon form of
 * SecondButton. It draws its own border around a Material Button, so border colour, width and
 * corner radius are set here rather than by the button's theme styling. The disabled colours
 * default to the enabled ones, so unless a caller overrides them, disabling mainly dims the border
 * and blocks clicks.
 */
@Composable
@JvmName("BaseButton_KwVzauk")
fun BaseButton(
    label: String,
    containerColor: Color,
    borderColor: Color,
    focusedBorderColor: Color,
    textColor: Color,
    modifier: Modifier,
    onClick: () -> Unit,
    enabled: Boolean,
    bold: Boolean,
    radius: Dp,
    borderWidth: Dp = 2.dp,
    btnHeight: Dp? = null,
    disabledContainerColor: Color = containerColor,
    disabledContentColor: Color = textColor,
    trailingIcon: @Composable (() -> Unit)? = null,
) {
    // Current border colour, seeded from borderColor and swapped by the focus callback below.
    // remember has no key, so a different borderColor passed on a later composition only shows
    // after the next focus change.
    val brush = remember { mutableStateOf(borderColor) }
    val btnRadius = RoundedCornerShape(size = radius)
    // A fixed btnHeight wins; without one the button may size between 38dp and 60dp. For example,
    // btnHeight 50dp gives exactly 50dp, while null lets a one-line label settle inside 38 to
    // 60dp. A height already set on the caller's modifier comes first and bounds both. The border
    // reads brush only while enabled; a disabled button shows borderColor at half alpha whatever
    // its focus.
    val borderModifier = modifier
        .then(
            if (btnHeight != null) Modifier.height(btnHeight) else Modifier.heightIn(
                min = 38.dp,
                max = 60.dp
            )
        )
        .border(
            width = borderWidth,
            color = if (enabled) brush.value else borderColor.copy(alpha = 0.5f),
            shape = btnRadius
        )

    // onFocusChanged sits on the modifier handed to Button, so it reports the focus of the
    // button's own focusable and drives the border swap. Without it, brush would keep its initial
    // colour.
    Button(
        modifier = borderModifier.onFocusChanged {
            brush.value = if (it.isFocused) focusedBorderColor else borderColor
        },
        colors = ButtonDefaults.buttonColors(
            containerColor = containerColor,
            contentColor = textColor,
            disabledContainerColor = disabledContainerColor,
            disabledContentColor = disabledContentColor,
        ),
        onClick = onClick,
        enabled = enabled,
        shape = btnRadius,
    ) {
        // The label takes textColor through the Button's content colour; a null weight keeps the
        // style's default.
        Text(label, fontWeight = if (bold) FontWeight.Bold else null)
        // Optional trailing slot, laid out after the label in the Button's row content.
        trailingIcon?.invoke()
    }
}

/**
 * Main top bar, 64dp high: the logo with a version label under it on the left, and a group of
 * actions on the right. The language button appears only when showLangButton is true, and the
 * profile button only when a callback is passed. The channel widget is always shown and calls
 * tgChannelUrl on click.
 */
@Composable
fun Header(
    tgChannelUrl: () -> Unit = {},
    onLangButtonClick: () -> Unit = {},
    showLangButton: Boolean = false,
    onProfileButtonClick: (() -> Unit)? = null,
) {
    // The cast requires the bar to be composed inside a SingleActivity; under any other host, or
    // none, the cast throws.
    val activity = LocalActivity.current as SingleActivity
    Row(
        modifier = Modifier
            .fillMaxWidth(1f)
            .height(64.dp)
            .padding(start = 16.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically

    ) {
        Column(
            horizontalAlignment = Alignment.Start
        ) {
            Image(
                painter = painterResource(R.drawable.app_header_logo),
                contentDescription = "app logo",
            )
            Text(
                text = "v1.9.2.111",
                color = VpnnPalette.GrayText,
                style = MaterialTheme.typography.buttonText
            )
        }
        // spacedBy with Alignment.End packs the actions against the right edge with 8dp gaps,
        // however many of them are shown.
        Row(
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(8.dp, Alignment.End),
            modifier = Modifier.padding(end = 12.dp)
        ) {
            if (showLangButton) {
                LanguageWidget { onLangButtonClick() }
            }
            TgWidget { tgChannelUrl() }
            if (onProfileButtonClick != null) {
                ProfileWidget(onProfileButtonClick)
            }
        }
    }
}

/** Top bar of an inner screen: back icon and title. */
@Composable
fun Header(
    title: String,
    iconBackPainter: Painter,
    onBack: () -> Unit,
) {
    // The row uses the same 64dp height as the main Header, but with 8dp padding on both sides.
    // The title follows the icon after another 8dp and takes its colour and style from the theme.
    Row(
        modifier = Modifier
            .fillMaxWidth(1f)
            .height(64.dp)
            .padding(horizontal = 8.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        IconButton(onClick = onBack) {
            Icon(painter = iconBackPainter, contentDescription = "back")
        }
        Text(
            text = title,
            color = MaterialTheme.colorScheme.onBackground,
            style = MaterialTheme.typography.screenTitleText,
            modifier = Modifier.padding(start = 8.dp)
        )
    }
}

/**
 * Shows the default locale's language code, such as "en", as the clickable label. The value is
 * read on each composition, so a changed default locale appears only when the widget recomposes.
 * The border stays transparent until the surface gains focus, then turns to the primary colour.
 */
@Composable
fun LanguageWidget(onOpenLangDialog: () -> Unit) {
    val focusedColor = MaterialTheme.colorScheme.primary
    val borderColor = remember { mutableStateOf(Color.Transparent) }
    val text = Locale.getDefault().language
    val btnRadius = RoundedCornerShape(size = 24.dp)
    // The stroke is rebuilt from the state on each composition, so a focus change recomposes the
    // Surface with the new border colour.
    val borderModifier = BorderStroke(
        width = 2.dp,
        color = borderColor.value,
    )
    Surface(
        modifier = Modifier.onFocusChanged {
            borderColor.value = if (it.isFocused) focusedColor else Color.Transparent
        },
        onClick = onOpenLangDialog,
        shape = btnRadius,
        border = borderModifier,
        color = MaterialTheme.colorScheme.tertiary,
    ) {
        Text(text)
    }
}

/**
 * Filled pill button with no visible border: borderWidth is 0dp, so only the fill and text colours
 * mark its state. When disabled, the container and the disabled container use the same fixed grey,
 * and the text stays white. A 75dp radius on a fixed 50dp height is clamped by RoundedCornerShape
 * to half the height, which gives fully round ends.
 */
@Composable
fun NazarlinkAccentButton(
    text: String,
    modifier: Modifier,
    enabled: Boolean = true,
    bold: Boolean = false,
    onClick: () -> Unit,
) {
    BaseButton(
        label = text,
        containerColor = if (enabled) MaterialTheme.colorScheme.primary else Color(0xFF929292),
        borderColor = Color.Transparent,
        focusedBorderColor = if (enabled) MaterialTheme.colorScheme.primary else Color(0xFFEFEEEE),
        textColor = Color.White,
        modifier = modifier,
        onClick = onClick,
        enabled = enabled,
        bold = bold,
        radius = 75.dp,
        borderWidth = 0.dp,
        btnHeight = 50.dp,
        disabledContainerColor = Color(0xFF929292),
        disabledContentColor = Color.White,
    )
}

/**
 * Header column with a row on top and the version label below. The weighted spacer pushes the
 * optional profile and channel icons to the end, with profile first, and a null callback removes
 * its icon entirely. Tapping the logo calls onClick. Color.Unspecified keeps the icons' own
 * drawable colours instead of tinting them.
 */
@Composable
fun NazarlinkLogoHeader(
    onProfileClick: (() -> Unit)? = null,
    onOpenChannelClick: (() -> Unit)? = null,
    onClick: () -> Unit = {},
) {
    Column(
        modifier = Modifier
            .padding(16.dp)
            .fillMaxWidth(1f),
        horizontalAlignment = Alignment.Start,
    ) {
        Row(
            verticalAlignment = Alignment.CenterVertically
        ) {
            Image(
                painter = painterResource(R.drawable.app_header_logo),
                contentDescription = null,
                modifier = Modifier.clickable(onClick = onClick),
            )
            Spacer(modifier = Modifier.weight(1f))
            if (onProfileClick != null) {
                IconButton(onClick = onProfileClick) {
                    Icon(painter = painterResource(R.drawable.ic_top_bar_profile), contentDescription = "profile", tint = Color.Unspecified)
                }
            }
            if (onOpenChannelClick != null) {
                IconButton(onClick = onOpenChannelClick) {
                    Icon(painter = painterResource(R.drawable.tg_icon), contentDescription = "Telegram channel", tint = Color.Unspecified)
                }
            }
        }
        Text(
            text = "v1.9.2.111",
            color = MaterialTheme.colorScheme.onTertiary,
            style = MaterialTheme.typography.buttonText
        )
    }
}

/**
 * Outlined counterpart of NazarlinkAccentButton: a transparent container, a grey 2dp border that
 * turns primary on focus, and light grey text. The fixed 50dp height with 25dp corners gives fully
 * round ends. When disabled, the border is drawn at half alpha and the text turns darker grey.
 * trailingIcon is shown after the label.
 */
@Composable
@JvmName("NazarlinkSecondButton_oC9nPe0")
fun NazarlinkSecondButton(
    text: String,
    color: Color = Color(0xFF929292),
    modifier: Modifier,
    enabled: Boolean = true,
    trailingIcon: @Composable (() -> Unit)? = null,
    onClick: () -> Unit,
) {
    BaseButton(
        label = text,
        containerColor = Color.Transparent,
        borderColor = Color(0xFF929292),
        focusedBorderColor = MaterialTheme.colorScheme.primary,
        textColor = Color(0xFFBCBCBC),
        modifier = modifier,
        onClick = onClick,
        enabled = enabled,
        bold = false,
        radius = 25.dp,
        btnHeight = 50.dp,
        disabledContainerColor = Color.Transparent,
        disabledContentColor = Color(0xFF9B9B9B),
        trailingIcon = trailingIcon
    )
}

/**
 * Draws one dot per page in a row. The dot whose index equals currentPage is wider and uses
 * activeColor; the others use inactiveColor. pageCount 0 draws nothing, and a currentPage outside
 * 0 until pageCount selects no dot.
 */
@Composable
@JvmName("PageDotsIndicator_l69fT_s")
fun PageDotsIndicator(
    pageCount: Int,
    currentPage: Int,
    modifier: Modifier,
    activeColor: Color = Color.Black,
    inactiveColor: Color = Color.Black.copy(alpha = 0.25f),
    dotSize: Dp = 4.dp,
    activeDotWidth: Dp = 12.dp,
    dotHeight: Dp = 4.dp,
    dotSpacing: Dp = 8.dp
) {
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        repeat(pageCount) { index ->
            val isSelected = index == currentPage

            // Each dot keeps its own animation states, tied to its place in the loop. For example,
            // pageCount 4 with currentPage 2 gives widths 4, 4, 12 and 4dp. Moving to page 3
            // animates dot 2 down to 4dp and dot 3 up to 12dp at the same time.
            val width = animateDpAsState(
                targetValue = if (isSelected) 12.dp else 4.dp,
                label = "dotWidth"
            ).value

            val height = animateDpAsState(
                targetValue = 4.dp,
                label = "dotHeight"
            ).value

            val color = animateColorAsState(
                targetValue = if (isSelected) activeColor else inactiveColor,
            ).value

            // CircleShape on a box wider than it is tall rounds the ends into a capsule, so the 12
            // by 4dp active dot looks like a short bar.
            Box(
                modifier = Modifier
                    .size(width = width, height = height)
                    .clip(CircleShape)
                    .background(color = color)
            )
        }
    }
}

/**
 * Header like NazarlinkLogoHeader, but the version text comes from the caller and the logo is
 * fixed at 44dp high. Items are top-aligned, so the logo and the icon buttons line up at their
 * upper edges rather than their centres. A null onOpenTgChannelClick removes the channel icon.
 */
@Composable
fun PeremenLogoHeader(
    appVersion: String,
    onBackClick: (() -> Unit)? = null,
    onOpenTgChannelClick: (() -> Unit)? = null,
) {
    Column(
        modifier = Modifier
            .padding(16.dp)
            .fillMaxWidth(1f),
        horizontalAlignment = Alignment.Start,
    ) {
        Row(
            verticalAlignment = Alignment.Top
        ) {
            // The back button, when given, comes before the logo.
            if (onBackClick != null) {
                IconButton(onClick = onBackClick) {
                    Icon(painter = painterResource(R.drawable.ic_back), contentDescription = "back")
                }
            }
            Image(
                painter = painterResource(R.drawable.app_header_logo),
                contentDescription = "app logo",
                modifier = Modifier.height(44.dp)
            )
            Spacer(modifier = Modifier.weight(1f))
            if (onOpenTgChannelClick != null) {
                IconButton(onClick = onOpenTgChannelClick) {
                    Icon(painter = painterResource(R.drawable.tg_icon), contentDescription = "Telegram channel", tint = Color.Unspecified)
                }
            }
        }
        Text(
            text = appVersion,
            color = VpnnPalette.GrayText,
            style = MaterialTheme.typography.buttonText
        )
    }
}

/**
 * Both the dismiss button and a back press or outside tap call onDismiss. The confirm button calls
 * only onOpenSettings, so closing the dialog on that path is left to the callback, as
 * onDialogOpenSettings does in rememberVpnConnectPermissionState.
 */
@Composable
fun PermissionSettingsDialog(
    onDismiss: () -> Unit,
    onOpenSettings: () -> Unit,
) {
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = {
            TextButton(onClick = onOpenSettings) {
                // The labels are stored RowScope lambdas, invoked here inside the TextButton's row
                // scope.
                openSettingsButtonLabel()
            }
        },
        dismissButton = {
            TextButton(onClick = onDismiss) {
                dismissSettingsButtonLabel()
            }
        },
        title = {
            Text(stringResource(R.string.permission_settings_dialog_title))
        },
        text = {
            Text(text = stringResource(R.string.permission_settings_dialog_message))
        },
    )
}

/** Label of the settings dialog's confirm button: open the app settings. */
val openSettingsButtonLabel: @Composable RowScope.() -> Unit = {
    Text(text = stringResource(R.string.permission_settings_dialog_open_settings))
}

/** Label of the settings dialog's dismiss button. */
val dismissSettingsButtonLabel: @Composable RowScope.() -> Unit = {
    Text(text = stringResource(R.string.permission_settings_dialog_dismiss))
}

/**
 * Profile icon button shrunk to 24dp, with its drawable shown untinted; a click calls onOpenAcc.
 */
@Composable
fun ProfileWidget(onOpenAcc: () -> Unit) {
    IconButton(
        onClick = onOpenAcc,
        modifier = Modifier.size(24.dp)
    ) {
        Icon(painter = painterResource(R.drawable.ic_top_bar_profile), contentDescription = "profile", tint = Color.Unspecified)
    }
}

/**
 * Encodes text and paints the QR matrix as black squares on a white rounded tile. The 16dp padding
 * leaves a white margin around the code, and aspectRatio keeps the tile square. Text too long for
 * the largest QR version makes encodeSegments throw, so callers must keep the text within that
 * limit.
 */
@Composable
fun QrCodeImage(text: String, modifier: Modifier) {
    // makeSegments picks one mode for the whole text: numeric, alphanumeric or byte, whichever
    // covers all its characters. Empty text yields no segments and still encodes the smallest
    // code.
    val segs = QrSegment.makeSegments(text)
    // The smallest fitting version is chosen; the error correction level is raised while the data still fits.
    val qrcode = QrCode.encodeSegments(segs, QrCode.Ecc.MEDIUM)
    Box(
        modifier = modifier
            .aspectRatio(1f)
            .background(
                color = Color.White,
                shape = RoundedCornerShape(8.dp)
            )
            .padding(16.dp),
        contentAlignment = Alignment.TopStart
    ) {
        Canvas(modifier = Modifier.fillMaxSize()) {
            // cellSize is the canvas side divided by the module count, so the grid fills the
            // padded square from its top-left corner. For example, a 290px side and a 25-module
            // code give cells of 11.6px, drawn at float positions.
            val cellSize = size.minDimension / qrcode.size
            for (y in 0 until qrcode.size) {
                for (x in 0 until qrcode.size) {
                    // getModule is true for dark modules; light ones stay as the white background.
                    if (qrcode.getModule(x, y)) {
                        drawRect(
                            color = Color.Black,
                            topLeft = Offset(x * cellSize, y * cellSize),
                            size = Size(cellSize, cellSize)
                        )
                    }
                }
            }
        }
    }

}

/**
 * Secondary-coloured button in two forms, chosen by whether icon is given. In the BaseButton form,
 * roundedSize (or 25dp) sets the corner radius and the height may range from 38 to 60dp. In the
 * VpnnButton form, roundedSize becomes btnHeight, which VpnnButton uses as the corner size when
 * rounded is true.
 */
@Composable
fun SecondButton(
    text: String,
    color: Color = MaterialTheme.colorScheme.secondary,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    rounded: Boolean = true,
    icon: Painter? = null,
    roundedSize: Dp? = null,
    onClick: () -> Unit,
) {
    // With an icon, the same colours go through BaseButton, whose row shows the icon after the
    // label.
    if (icon != null) {
        BaseButton(
            label = text,
            containerColor = MaterialTheme.colorScheme.secondary,
            borderColor = color,
            focusedBorderColor = MaterialTheme.colorScheme.primary,
            textColor = MaterialTheme.colorScheme.onSecondary,
            modifier = modifier,
            onClick = onClick,
            enabled = enabled,
            bold = false,
            radius = roundedSize ?: 25.dp,
            trailingIcon = {
                Icon(painter = icon, contentDescription = null, modifier = Modifier.padding(start = 8.dp))
            },
        )
        // The return keeps the two forms exclusive; without it, an icon button would also emit a
        // second, plain button.
        return
    }
    VpnnButton(
        label = text,
        containerColor = MaterialTheme.colorScheme.secondary,
        borderColor = color,
        focusedBorderColor = MaterialTheme.colorScheme.primary,
        textColor = MaterialTheme.colorScheme.onSecondary,
        modifier = modifier,
        onClick = onClick,
        enabled = enabled,
        rounded = rounded,
        bold = false,
        btnHeight = roundedSize,
    )
}

/**
 * Tertiary-container button forwarded to VpnnButton. roundedSize has no default, so each caller
 * must give it, and null keeps VpnnButton's default corner.
 */
@Composable
@JvmName("TertiaryButton_H8ZnsUI")
fun TertiaryButton(
    text: String,
    color: Color = MaterialTheme.colorScheme.tertiaryContainer,
    modifier: Modifier,
    enabled: Boolean = true,
    rounded: Boolean = true,
    roundedSize: Dp?,
    onClick: () -> Unit,
) {
    VpnnButton(
        label = text,
        containerColor = MaterialTheme.colorScheme.tertiaryContainer,
        borderColor = color,
        focusedBorderColor = MaterialTheme.colorScheme.primary,
        textColor = MaterialTheme.colorScheme.onTertiaryContainer,
        modifier = modifier,
        onClick = onClick,
        enabled = enabled,
        rounded = true,
        bold = false,
        btnHeight = roundedSize,
    )
}

/**
 * Wraps the content built by TelegramDialogContent in a Card, passing the username, the click
 * callback and 0; TgChannelDialog uses the same builder with 1. content(this) runs that content
 * with the Card's content scope as receiver.
 */
@Composable
fun TgBotDialog(
    username: String,
    payload: String,
    modifier: Modifier,
    onClick: () -> Unit,
) {
    Card(
        modifier = modifier
    ) {
        TelegramDialogContent(username, onClick, 0).content(this)
    }
}

/**
 * Same Card as TgBotDialog, here passing the message text, onOpenTg and 1 to
 * TelegramDialogContent.
 */
@Composable
fun TgChannelDialog(
    message: String,
    modifier: Modifier,
    onOpenTg: () -> Unit,
) {
    Card(
        modifier = modifier
    ) {
        TelegramDialogContent(message, onOpenTg, 1).content(this)
    }
}

/**
 * Channel icon on a tertiary surface with 15dp corners and 6dp inner padding. It uses the same
 * focus border as LanguageWidget: transparent until focused, primary while focused.
 */
@Composable
fun TgWidget(tgOpenChannelUrl: () -> Unit = {}) {
    val focusedColor = MaterialTheme.colorScheme.primary
    val borderColor = remember { mutableStateOf(Color.Transparent) }
    val btnRadius = RoundedCornerShape(size = 15.dp)
    val borderModifier = BorderStroke(
        width = 2.dp,
        color = borderColor.value,
    )
    Surface(
        modifier = Modifier.onFocusChanged {
            borderColor.value = if (it.isFocused) focusedColor else Color.Transparent
        },
        onClick = tgOpenChannelUrl,
        shape = btnRadius,
        border = borderModifier,
        color = MaterialTheme.colorScheme.tertiary,
    ) {
        Image(
            painter = painterResource(R.drawable.tg_icon),
            contentDescription = "Telegram channel",
            modifier = Modifier.padding(6.dp),
        )
    }
}

/**
 * Tertiary button forwarded to VpnnButton without btnHeight, so a rounded shape gets VpnnButton's
 * default corner size and the height stays within 50 to 60dp.
 */
@Composable
@JvmName("ThirdButton_oC9nPe0")
fun ThirdButton(
    text: String,
    color: Color = MaterialTheme.colorScheme.tertiary,
    modifier: Modifier,
    enabled: Boolean = true,
    btnRadius: Boolean = true,
    disabledColors: Boolean = false,
    onClick: () -> Unit,
) {
    VpnnButton(
        label = text,
        containerColor = MaterialTheme.colorScheme.tertiary,
        borderColor = color,
        focusedBorderColor = MaterialTheme.colorScheme.primary,
        textColor = MaterialTheme.colorScheme.onTertiary,
        modifier = modifier,
        onClick = onClick,
        enabled = enabled,
        rounded = btnRadius,
        bold = disabledColors,
        btnHeight = null,
    )
}

/**
 * A 32dp back button, followed by an optional title; when title is null, only the button is shown.
 * The title style starts from bodyMedium and overrides the colour, a 26sp size, weight 500 and a
 * 31.2sp line height, which is 1.2 times the size.
 */
@Composable
fun TitleWithBackNavigationTopBar(
    title: String? = null,
    navigateBack: () -> Unit,
) {
    Row(
        modifier = Modifier
            .padding(16.dp)
            .fillMaxWidth(1f),
        verticalAlignment = Alignment.Top
    ) {
        IconButton(
            modifier = Modifier.size(32.dp),
            onClick = navigateBack
        ) {
            Icon(painter = painterResource(R.drawable.ic_back), contentDescription = "back")
        }
        if (title != null){
            val bodyMedium = MaterialTheme.typography.bodyMedium
            val titleStyle = bodyMedium.copy(
                color = MaterialTheme.colorScheme.onBackground,
                fontSize = 26.sp,
                fontWeight = FontWeight(500),
                lineHeight = 31.2.sp
            )
            Text(
                text = title,
                style = titleStyle,
                modifier = Modifier.padding(start = 20.dp)
            )
        }

    }
}

/**
 * Text-only button: the container and both border colours are transparent, so a focus change shows
 * no visible border.
 */
@Composable
@JvmName("TransparentButton_zQL3uoY")
fun TransparentButton(
    text: String,
    textColor: Color? = null,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    rounded: Boolean = true,
    onClick: () -> Unit,
) {
    // Color.value is the packed ULong, and Color(...) rebuilds the same colour from it. The result
    // is textColor when given, otherwise onSurface.
    val colorToUse = textColor?.value ?: MaterialTheme.colorScheme.onSurface.value
    VpnnButton(
        label = text,
        containerColor = Color.Transparent,
        borderColor = Color.Transparent,
        focusedBorderColor = Color.Transparent,
        textColor = Color(colorToUse),
        modifier = modifier,
        onClick = onClick,
        enabled = enabled,
        rounded = true,
        bold = false,
        btnHeight = null,
    )
}

/**
 * When the combined flag is false, all four colours passed on switch to fixed greys and the button
 * is disabled. For example, enabled true with isEnabled false gives false, so the grey colours are
 * used and clicks are blocked. onClick defaults to eventHandler, which in turn defaults to a
 * no-op.
 */
@Composable
fun VPNekoAccentButton(
    text: String,
    color: Color = MaterialTheme.colorScheme.primary,
    modifier: Modifier,
    enabled: Boolean = true,
    isEnabled: Boolean = enabled,
    eventHandler: () -> Unit = {},
    onClick: () -> Unit = eventHandler,
) {
    // Callers name the flag either enabled or isEnabled, and the click either onClick or
    // eventHandler.
    val enabled = enabled && isEnabled
    VPNekoButton(
        text = text,
        containerColor = if (enabled) MaterialTheme.colorScheme.primary else Color(0xFFEFEEEE),
        borderColor = if (enabled) color else Color(0xFFEFEEEE),
        focusedBorderColor = if (enabled) MaterialTheme.colorScheme.primary else Color(0xFFEFEEEE),
        textColor = if (enabled) MaterialTheme.colorScheme.onPrimary else Color(0xFF9B9B9B),
        modifier = modifier,
        onClick = onClick,
        enabled = enabled
    )
}

/**
 * Base of the VPNeko buttons: a Material Button at a fixed 50dp height, with its own focus-driven
 * border like BaseButton. It sets no disabled colours of its own, so a disabled button takes the
 * default disabled container and content colours from ButtonDefaults.buttonColors.
 */
@Composable
fun VPNekoButton(
    text: String,
    containerColor: Color,
    borderColor: Color,
    focusedBorderColor: Color,
    textColor: Color,
    modifier: Modifier,
    onClick: () -> Unit,
    enabled: Boolean,
) {
    // Border colour seeded from borderColor and swapped only by the focus callback. remember has
    // no key, so a later borderColor shows only after a focus change.
    val brush = remember { mutableStateOf(borderColor) }
    // The 75 corner size is in pixels, not dp. On a 50dp height it gives fully round ends up to
    // density 3, where 50dp is 150px and half of that is 75px. On denser screens the ends are
    // slightly less round.
    val radius = RoundedCornerShape(size = 75f)


    val borderModifier = modifier
        .height(50.dp)
        .border(
            width = if (enabled) 2.dp else (-1.dp),
            color = brush.value,
            shape = radius
        )

    Button(
        modifier = borderModifier
            .onFocusChanged {
                brush.value = if (it.isFocused) focusedBorderColor else borderColor
            },
        colors = ButtonDefaults.buttonColors(
            containerColor = containerColor,
            contentColor = textColor,
        ),
        onClick = onClick,
        enabled = enabled,
        shape = radius
    ) {
        Text(text)
    }
}

/**
 * Three 10dp dots pulse in turn between 0.6 and 1.2 scale, in a fixed muted colour.
 */
@Composable
fun VPNekoLoadingDots() {
    val inf = rememberInfiniteTransition()
    // Each keyframes spec lasts 600ms and reaches 1.2 at 300ms. Since 1.2 is also the end target,
    // a dot grows for 300ms and then holds. RepeatMode.Reverse plays this backwards, holding for
    // 300ms and then shrinking for 300ms, so one full pulse takes 1200ms. Start offsets of 0, 150
    // and 300ms make the dots rise one after another.
    val scales = List(3) { i ->
        inf.animateFloat(
            initialValue = 0.6f,
            targetValue = 1.2f,
            animationSpec = infiniteRepeatable(
                animation = keyframes {
                    durationMillis = 600
                    1.2f at 300
                },
                repeatMode = RepeatMode.Reverse,
                initialStartOffset = StartOffset(i * 150)
            ),
            label = "dot$i"
        )
    }
    Row(
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(12.dp)
    ) {
        // Scale is read inside graphicsLayer, so each frame only updates the layer and not the
        // layout. The 12dp spacing stays fixed, and a dot at 1.2 scale, 12dp across, still leaves
        // a 10dp gap to a neighbour at the same scale.
        scales.forEach { scale ->
            Box(
                modifier = Modifier
                    .size(10.dp)
                    .graphicsLayer {
                        scaleX = scale.value
                        scaleY = scale.value
                    }
                    .background(Color(0xFF9C6464), shape = CircleShape)
            )
        }
    }
}

/**
 * Header with a 44dp logo that calls eventHandler on tap, an optional end-aligned channel icon,
 * and the caller's version text below in grey. Passing null for onOpenTgChannelClick removes the
 * icon.
 */
@Composable
fun VPNekoLogoHeader(
    version: String,
    eventHandler: () -> Unit = {},
    onOpenTgChannelClick: (() -> Unit)? = null,
) {
    Column(
        modifier = Modifier
            .padding(16.dp)
            .fillMaxWidth(1f),
        horizontalAlignment = Alignment.Start,
    ) {
        Row(
            verticalAlignment = Alignment.Top
        ) {
            Image(
                painter = painterResource(R.drawable.app_header_logo),
                contentDescription = "app logo",
                modifier = Modifier
                    .height(44.dp)
                    .clickable(onClick = eventHandler)
            )
            Spacer(modifier = Modifier.weight(1f))
            if (onOpenTgChannelClick != null) {
                IconButton(onClick = onOpenTgChannelClick) {
                    Icon(painter = painterResource(R.drawable.tg_icon), contentDescription = "Telegram channel", tint = Color.Unspecified)
                }
            }
        }
        Text(
            text = version,
            color = VpnnPalette.GrayText,
            style = MaterialTheme.typography.buttonText
        )
    }
}

/**
 * Borderless VPNekoButton with a transparent container and dark text. A border appears only on
 * focus, in the primary colour. onClick defaults to eventHandler, which in turn defaults to a
 * no-op.
 */
@Composable
fun VPNekoSecondButton(
    text: String,
    color: Color = Color.Transparent,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    eventHandler: () -> Unit = {},
    onClick: () -> Unit = eventHandler,
) {
    VPNekoButton(
        text = text,
        containerColor = Color.Transparent,
        borderColor = Color.Transparent,
        focusedBorderColor = MaterialTheme.colorScheme.primary,
        textColor = Color(0xFF2A2A2A),
        modifier = modifier,
        onClick = onClick,
        enabled = enabled,
    )
}

/**
 * White VPNekoButton whose white border blends into the container until focus turns it primary.
 */
@Composable
fun VPNekoThirdButton(
    text: String,
    modifier: Modifier,
    enabled: Boolean = true,
    eventHandler: () -> Unit = {},
    onClick: () -> Unit = eventHandler,
) {
    VPNekoButton(
        text = text,
        containerColor = Color.White,
        borderColor = Color.White,
        focusedBorderColor = MaterialTheme.colorScheme.primary,
        textColor = Color(0xFF2A2A2A),
        modifier = modifier,
        onClick = onClick,
        enabled = enabled,
    )
}

/**
 * Shared outlined field behind VpnnCodeField, VpnnMagicCodeField and VpnnTextField. An empty error
 * string means no error state; any other text turns on the error colours and is shown below the
 * field. The keyboard offers the Done action in every mode, including multi-line.
 */
@Composable
fun VpnnBaseTextField(
    modifier: Modifier,
    value: String,
    error: String,
    hint: String,
    enabled: Boolean,
    radius: Dp,
    singleLine: Boolean,
    keyboardType: KeyboardType,
    onValueChange: (String) -> Unit,
    onDone: () -> Unit,
) {
    // The controller can be null; Done then still calls onDone, with nothing hidden first.
    val keyboardController = LocalSoftwareKeyboardController.current
    // Starts from the default outlined colours and overrides only the focused text and container
    // colours, so unfocused and error colours stay at their defaults.
    val colors = OutlinedTextFieldDefaults.colors().copy(
        focusedTextColor = MaterialTheme.colorScheme.onTertiary,
        focusedContainerColor = MaterialTheme.colorScheme.tertiary,
    )
    val rounded = RoundedCornerShape(size = radius)

    OutlinedTextField(
        value = value,
        onValueChange = {
            onValueChange(it)
        },
        modifier = modifier,
        enabled = enabled,
        placeholder = {
            Text(hint)
        },
        supportingText = {
            Text(error)
        },
        isError = error.isNotEmpty(),
        keyboardOptions = KeyboardOptions(
            keyboardType = keyboardType,
            imeAction = ImeAction.Done,
        ),
        keyboardActions = KeyboardActions(onDone = {
            keyboardController?.hide()
            onDone()
        }),
        singleLine = singleLine,
        shape = rounded,
        colors = colors,
    )
}

/**
 * Base for AccentButton, SecondButton's plain form, TertiaryButton, ThirdButton and
 * TransparentButton. With rounded true, btnHeight serves as the corner size, or 50px corners are
 * used when it is null. With rounded false, the corners are square.
 */
@Composable
@JvmName("VpnnButton_mpcFF_s")
fun VpnnButton(
    label: String,
    containerColor: Color,
    borderColor: Color,
    focusedBorderColor: Color,
    textColor: Color,
    modifier: Modifier,
    onClick: () -> Unit,
    enabled: Boolean,
    rounded: Boolean,
    bold: Boolean,
    btnHeight: Dp? = null,
) {
    // Border colour seeded from borderColor and changed only by the focus callback; remember has
    // no key.
    val brush = remember { mutableStateOf(borderColor) }
    val radius = if (rounded) {
        if (btnHeight != null) RoundedCornerShape(size = btnHeight) else RoundedCornerShape(size = 50f)
    } else {
        RectangleShape
    }
    // The caller's modifier comes first, so a height it sets bounds this 50 to 60dp range. For
    // example, a caller's height(40dp) stays 40dp.
    val borderModifier = modifier
        .heightIn(min = 50.dp, max = 60.dp)
        .border(
            width = if (enabled) 2.dp else (-1.dp),
            color = brush.value,
            shape = radius
        )

    Button(
        modifier = borderModifier
            .onFocusChanged {
                brush.value = if (it.isFocused) focusedBorderColor else borderColor
            },
        colors = ButtonDefaults.buttonColors(
            containerColor = containerColor,
            contentColor = textColor,
        ),
        onClick = onClick,
        enabled = enabled,
        shape = radius,
    ) {
        Text(label, fontWeight = if (bold) FontWeight.Bold else null)
    }
}


/** Поле кода (цифровая клавиатура, одна строка). */
@Composable
@JvmName("VpnnCodeField_eHTjO5g")
fun VpnnCodeField(
    modifier: Modifier,
    value: String,
    error: String,
    hint: String,
    enabled: Boolean,
    onValueChange: (String) -> Unit,
    onDone: () -> Unit,
) {
    // Corners are fixed at 16dp here. The number keyboard is only a hint and does not filter
    // input, so onValueChange can receive any text, such as pasted letters.
    VpnnBaseTextField(
        modifier = modifier,
        value = value,
        error = error,
        hint = hint,
        enabled = enabled,
        radius = 16.dp,
        singleLine = true,
        keyboardType = KeyboardType.Number,
        onValueChange = onValueChange,
        onDone = onDone,
    )
}

/** Поле magic-кода (текстовая клавиатура, многострочное). */
@Composable
fun VpnnMagicCodeField(
    modifier: Modifier,
    value: String,
    error: String,
    hint: String,
    enabled: Boolean,
    radius: Dp = 16.dp,
    onValueChange: (String) -> Unit,
    onDone: () -> Unit,
) {
    // Unlike the code field, the corner radius is a parameter, defaulting to 16dp. Done still
    // closes the keyboard even though the field spans several lines.
    VpnnBaseTextField(
        modifier = modifier,
        value = value,
        error = error,
        hint = hint,
        enabled = enabled,
        radius = radius,
        singleLine = false,
        keyboardType = KeyboardType.Text,
        onValueChange = onValueChange,
        onDone = onDone,
    )
}

/** Поле обычного текста. */
@Composable
@JvmName("VpnnTextField_UcsvE8M")
fun VpnnTextField(
    modifier: Modifier,
    value: String,
    error: String,
    keyboardType: KeyboardType = KeyboardType.Text,
    hint: String,
    enabled: Boolean,
    singleLine: Boolean = true,
    onValueChange: (String) -> Unit,
    onDone: () -> Unit,
) {
    // The keyboard type and line mode come from the caller, defaulting to text and a single line;
    // corners stay at 16dp.
    VpnnBaseTextField(
        modifier = modifier,
        value = value,
        error = error,
        hint = hint,
        enabled = enabled,
        radius = 16.dp,
        singleLine = singleLine,
        keyboardType = keyboardType,
        onValueChange = onValueChange,
        onDone = onDone,
    )
}

/**
 * Opens the system details page of this app, addressed by a package: URI built from the context's
 * own package name. The activity is started straight from ctx, so callers pass an Activity, as
 * rememberVpnConnectPermissionState does; Android rejects a start from a non-activity context that
 * lacks FLAG_ACTIVITY_NEW_TASK.
 */
fun openAppSettings(ctx: Context) {
    val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).apply {
        data = Uri.fromParts("package", ctx.packageName, null)
    }
    ctx.startActivity(intent)
}

/**
 * Returns the connect handler together with the settings-dialog state for a screen. A connect
 * click first asks for VPN consent when needed, then requests the notification permission.
 * onConnectAfterPermissionGranted runs only after both steps pass. A refused notification
 * permission sets the dialog flag instead; the dialog's dismiss clears it, and its confirm clears
 * it and opens the app's settings page.
 */
@Composable
fun rememberVpnConnectPermissionState(
    onConnectAfterPermissionGranted: () -> Unit,
): VpnConnectPermissionState {
    // The cast requires a SingleActivity host; the activity is needed both for VpnService.prepare
    // and for opening the settings page.
    val activity = LocalActivity.current as SingleActivity
    val scope: CoroutineScope = rememberCoroutineScope()
    // Holds the pending result of the notification permission request.
    val permState = remember { mutableStateOf<CompletableDeferred<Boolean>?>(null) }
    // The callback completes whichever deferred permState holds when the result arrives; when none
    // is stored, the result is dropped.
    val notificationPermissionLauncher = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.RequestPermission(),
        onResult = { isGranted ->
            permState.value?.complete(isGranted)
        }
    )

    // Suspends the calling coroutine until the permission dialog answers. The fresh deferred is
    // stored before launching, so the callback finds it. Only the latest deferred is kept.
    val requestNotificationPermission: suspend CoroutineScope.() -> Boolean = {
        val result = CompletableDeferred<Boolean>()
        permState.value = result
        notificationPermissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS)
        result.await()
    }

    val showSettingsDialog = remember { mutableStateOf(false) }
    // rememberUpdatedState lets a coroutine that is already waiting call the latest
    // onConnectAfterPermissionGranted, even if the caller passed a new lambda while the dialog was
    // open.
    val onConnect = rememberUpdatedState(onConnectAfterPermissionGranted)

    // Runs in the composition's scope, so leaving the composition cancels a pending wait. A grant
    // calls the connect callback; a refusal sets the flag that shows the settings dialog.
    val onNotificationConnectClick: () -> Unit = {
        scope.launch {
            if (requestNotificationPermission(this)) {
                onConnect.value()
            } else {
                showSettingsDialog.value = true
            }
        }
    }

    // The system VPN consent screen is shown first when it is still required.
    val vpnPermissionLauncher = rememberLauncherForActivityResult(
        ActivityResultContracts.StartActivityForResult(),
    ) { result ->
        if (result.resultCode == Activity.RESULT_OK) {
            // Only an accepted consent continues to the notification step. Cancelling the consent
            // ends the flow with no callback and no dialog.
            onNotificationConnectClick()
        }
    }

    // VpnService.prepare returns null once this app already holds VPN consent, so later connects
    // go straight to the notification step.
    val onConnectClick: () -> Unit = {
        val prepareIntent = VpnService.prepare(activity)
        if (prepareIntent != null) {
            vpnPermissionLauncher.launch(prepareIntent)
        } else {
            onNotificationConnectClick()
        }
    }

    val onDialogDismiss: () -> Unit = {
        showSettingsDialog.value = false
    }

    // Closes the dialog before leaving for the system settings page.
    val onDialogOpenSettings: () -> Unit = {
        showSettingsDialog.value = false
        openAppSettings(activity)
    }

    // showSettingsDialog is read here during composition, so flipping it recomposes the caller and
    // returns a new state with the updated flag. The callbacks are rebuilt on each composition but
    // share the remembered state.
    return VpnConnectPermissionState(
        onConnectClick,
        showSettingsDialog.value,
        onDialogDismiss,
        onDialogOpenSettings,
    )
}
