package awg.share

import android.content.Context
import online.calsarex.client.android.util.localizedConfiguration

/** Strings in the stored app language, for code that runs outside the activity (notifications). */
class LocalizationContextUtils(private val context: Context, private val languageStore: LanguageStore) {
    fun getStringWithNewContext(resId: Int): String {
        val configuration = localizedConfiguration(context.resources.configuration, languageStore.getLanguage())
        return context.createConfigurationContext(configuration).getString(resId)
    }
}
