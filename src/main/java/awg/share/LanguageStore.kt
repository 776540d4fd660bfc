package awg.share

import android.content.Context
import java.util.Locale

/** The language the user chose for the app; the system language until one is stored. */
class LanguageStore(context: Context) {
    private val preferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE)

    fun getLanguage(): String = preferences.getString(KEY_LANGUAGE, null) ?: Locale.getDefault().language

    companion object {
        const val PREFERENCES = "language_store"
        const val KEY_LANGUAGE = "language"
    }
}
