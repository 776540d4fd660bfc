package online.calsarex.client.android.util

import android.content.res.Configuration
import java.util.Locale

/** A copy of [configuration] whose locale is [language]. */
fun localizedConfiguration(configuration: Configuration, language: String): Configuration {
    val locale = Locale.forLanguageTag(language)
    Locale.setDefault(locale)
    return Configuration(configuration).apply { setLocale(locale) }
}
