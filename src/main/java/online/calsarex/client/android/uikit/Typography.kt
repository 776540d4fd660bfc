/*
 * Defines the app's text styles for Jetpack Compose Material 3. It builds font families from
 * bundled font resources and several complete Typography sets that assign those families to
 * Material's fifteen text slots. It also provides standalone TextStyle values for screens, buttons
 * and dialogs. VPNekoTypography is the one public Typography set; the other sets and families are
 * private to this file. A Typography parameter that is left out keeps Material's default for that
 * slot, while a given TextStyle replaces the default wholesale, so any attribute it omits stays
 * unspecified.
 */
package online.calsarex.client.android.uikit

import androidx.compose.material3.Typography
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

import com.vpneko.client.android.R

/**
 * Overrides five slots with the platform default family; the other ten keep Material's defaults.
 * Weights are raw numbers, so 700 equals FontWeight.Bold and 500 equals Medium.
 */
private val DefaultFamilyTypography = Typography(
    headlineSmall = TextStyle(
        fontFamily = FontFamily.Default,
        fontWeight = FontWeight(700),
        fontSize = 24.sp
    ),
    bodyLarge = TextStyle(
        fontFamily = FontFamily.Default,
        fontWeight = FontWeight(500),
        fontSize = 16.sp
    ),
    bodySmall = TextStyle(
        fontFamily = FontFamily.Default,
        fontWeight = FontWeight(500),
        fontSize = 12.sp
    ),
    labelLarge = TextStyle(
        fontFamily = FontFamily.Default,
        fontWeight = FontWeight(700),
        fontSize = 14.sp
    ),
    labelMedium = TextStyle(
        fontFamily = FontFamily.Default,
        fontWeight = FontWeight(800),
        fontSize = 12.sp
    ),
)

/**
 * Holds a single Normal-weight face, so any other requested weight is resolved by Compose's weight
 * matching against this one face.
 */
private val PressStart2P = FontFamily(
    Font(R.font.press_start_2p_regular, weight = FontWeight.Normal),
)


/**
 * Opaque colour (alpha byte FF) used by the explicitly sized slots of VPNekoTypography, the only
 * place this private value is referenced.
 */
private val regularTextColor = Color(0xFF2A2A2A)

/**
 * Builds a new TextStyle on every read and never looks at the receiver's slots, so no font family,
 * colour or line height is set here.
 */
val Typography.screenTitleText: TextStyle
    get() = TextStyle(
        fontWeight = FontWeight.W600,
        fontSize = 24.sp
    )

/**
 * Like screenTitleText, this is a fresh style with only weight and size; W500 is the Medium
 * weight.
 */
val Typography.screenContentText: TextStyle
    get() = TextStyle(
        fontWeight = FontWeight.W500,
        fontSize = 16.sp,
    )

/**
 * W600 lies between Medium and Bold, so with families that lack that face, weight matching picks a
 * neighbouring one.
 */
val Typography.buttonText: TextStyle
    get() = TextStyle(
        fontWeight = FontWeight.W600,
        fontSize = 14.sp,
    )

/** Title style of the app's alert dialogs. */
val AlertDialogTitle = TextStyle(
    fontWeight = FontWeight.W600,
    fontSize = 20.sp,
    lineHeight = 24.sp,
)


/**
 * Provides only Medium and Bold faces; the styles below set no weight, so text requests Normal
 * (400), and matching tries 500 first and lands on Medium.
 */
private val IBMPlexMonoFamily = FontFamily(
    Font(R.font.ibm_plex_mono_medium, FontWeight.Medium),
    Font(R.font.ibm_plex_mono_bold, FontWeight.Bold)
)

/**
 * Each slot carries only the family, so sizes and line heights stay unspecified instead of taking
 * Material's per-slot values.
 */
private val NetworkMonoTypography = Typography(
    displayLarge = TextStyle(fontFamily = IBMPlexMonoFamily),
    displayMedium = TextStyle(fontFamily = IBMPlexMonoFamily),
    displaySmall = TextStyle(fontFamily = IBMPlexMonoFamily),
    headlineLarge = TextStyle(fontFamily = IBMPlexMonoFamily),
    headlineMedium = TextStyle(fontFamily = IBMPlexMonoFamily),
    headlineSmall = TextStyle(fontFamily = IBMPlexMonoFamily),
    titleLarge = TextStyle(fontFamily = IBMPlexMonoFamily),
    titleMedium = TextStyle(fontFamily = IBMPlexMonoFamily),
    titleSmall = TextStyle(fontFamily = IBMPlexMonoFamily),
    bodyLarge = TextStyle(fontFamily = IBMPlexMonoFamily),
    bodyMedium = TextStyle(fontFamily = IBMPlexMonoFamily),
    bodySmall = TextStyle(fontFamily = IBMPlexMonoFamily),
    labelLarge = TextStyle(fontFamily = IBMPlexMonoFamily),
    labelMedium = TextStyle(fontFamily = IBMPlexMonoFamily),
    labelSmall = TextStyle(fontFamily = IBMPlexMonoFamily)
)

/**
 * Registers Light, Medium and Bold faces; there is no Normal (400) face.
 */
private val IBMGeologicaFamily = FontFamily(
    Font(R.font.ibm_geologica_light, FontWeight.Light),
    Font(R.font.ibm_geologica_medium, FontWeight.Medium),
    Font(R.font.ibm_geologica_bold, FontWeight.Bold)
)

/**
 * None of the three faces has weight 400, so matching tries 500 first, and headlineLarge,
 * titleMedium and labelMedium render in Medium. bodyMedium at 300 gets Light exactly. Line heights
 * are 1.05 times the size for the two large styles (36 to 37.8, 28 to 29.4) and 1.2 times for 16sp
 * text (16 to 19.2).
 */
val VPNekoTypography = Typography(
    displayLarge = TextStyle(fontFamily = IBMGeologicaFamily),
    displayMedium = TextStyle(fontFamily = IBMGeologicaFamily),
    displaySmall = TextStyle(fontFamily = IBMGeologicaFamily),
    headlineLarge = TextStyle(
        fontFamily = IBMGeologicaFamily,
        fontWeight = FontWeight(400),
        fontSize = 36.sp,
        lineHeight = 37.8.sp,
        color = regularTextColor
    ),
    headlineMedium = TextStyle(fontFamily = IBMGeologicaFamily),
    headlineSmall = TextStyle(fontFamily = IBMGeologicaFamily),
    titleLarge = TextStyle(fontFamily = IBMGeologicaFamily),
    titleMedium = TextStyle(
        fontFamily = IBMGeologicaFamily,
        fontWeight = FontWeight(400),
        fontSize = 28.sp,
        lineHeight = 29.4.sp,
        color = regularTextColor
    ),
    titleSmall = TextStyle(fontFamily = IBMGeologicaFamily),
    bodyLarge = TextStyle(fontFamily = IBMGeologicaFamily),
    bodyMedium = TextStyle(
        fontFamily = IBMGeologicaFamily,
        fontWeight = FontWeight(300),
        fontSize = 16.sp,
        color = regularTextColor,
        lineHeight = 19.2.sp
    ),
    bodySmall = TextStyle(fontFamily = IBMGeologicaFamily),
    labelLarge = TextStyle(fontFamily = IBMGeologicaFamily),
    labelMedium = TextStyle(
        fontFamily = IBMGeologicaFamily,
        fontWeight = FontWeight(400),
        fontSize = 16.sp,
        color = regularTextColor,
        lineHeight = 19.2.sp
    ),
    labelSmall = TextStyle(
        fontFamily = IBMGeologicaFamily,
        fontWeight = FontWeight(500),
        fontSize = 14.sp,
        color = regularTextColor,
    )
)


private val Roboto = FontFamily(
    Font(R.font.roboto_medium, FontWeight.Medium),
)

/**
 * Has no Bold face, so a Bold (700) request searches heavier weights first and is matched to
 * Black.
 */
private val Delight = FontFamily(
    Font(R.font.delight_regular, FontWeight.Normal),
    Font(R.font.delight_medium, FontWeight.Medium),
    Font(R.font.delight_black, FontWeight.Black)
)

/**
 * One variable font file, registered at Normal weight only.
 */
private val Madena = FontFamily(
    Font(R.font.rl_madena_variable, FontWeight.Normal)
)

/**
 * Madena covers headlineLarge and headlineMedium, and Delight covers the other thirteen slots.
 */
private val NetworkDelightTypography = Typography(
    displayLarge = TextStyle(fontFamily = Delight),
    displayMedium = TextStyle(fontFamily = Delight),
    displaySmall = TextStyle(fontFamily = Delight),
    headlineLarge = TextStyle(fontFamily = Madena),
    headlineMedium = TextStyle(fontFamily = Madena),
    headlineSmall = TextStyle(fontFamily = Delight),
    titleLarge = TextStyle(fontFamily = Delight),
    titleMedium = TextStyle(fontFamily = Delight),
    titleSmall = TextStyle(fontFamily = Delight),
    bodyLarge = TextStyle(fontFamily = Delight),
    bodyMedium = TextStyle(fontFamily = Delight),
    bodySmall = TextStyle(fontFamily = Delight),
    labelLarge = TextStyle(fontFamily = Delight),
    labelMedium = TextStyle(fontFamily = Delight),
    labelSmall = TextStyle(fontFamily = Delight),
)

private val Sofia = FontFamily(
    Font(R.font.sofia_sans_extra_condensed_medium, FontWeight.Medium)
)

/**
 * Sets two slots, Sofia for titleLarge and Roboto for bodyMedium; the remaining thirteen keep
 * Material's defaults.
 */
private val NetworkSofiaTypography = Typography(
    titleLarge = TextStyle(fontFamily = Sofia),
    bodyMedium = TextStyle(fontFamily = Roboto),
)
