package online.calsarex.client.android.util

import android.content.Context
import awg.share.LanguageStore

/** App context helpers; SingleActivity caches here the context localized to the stored language. */
class ContextUtils(@JvmField val ctx: Context, @JvmField val languageStore: LanguageStore) {
    @JvmField var cachedLocalizedContext: Context? = null
    @JvmField var cachedLanguage: String? = null
}
