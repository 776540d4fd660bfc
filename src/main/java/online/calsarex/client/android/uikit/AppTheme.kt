package online.calsarex.client.android.uikit

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.vpneko.client.android.R

/** Texts the brand screens read through the theme. */
object AppTheme {
    val strings: AppStrings
        @Composable get() = AppStrings(buttonCodeSecondLabel = stringResource(R.string.button_code_second_label))
}

/** [buttonCodeSecondLabel]: the code screen's second button, change email. */
data class AppStrings(val buttonCodeSecondLabel: String)
