package online.calsarex.client.android.util

import android.app.UiModeManager
import android.content.Context
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.os.Build
import awg.share.LanguageStore

/** App context helpers; SingleActivity caches here the context localized to the stored language. */
class ContextUtils(@JvmField val ctx: Context, @JvmField val languageStore: LanguageStore) {
    @JvmField var cachedLocalizedContext: Context? = null
    @JvmField var cachedLanguage: String? = null

    fun isTv(): Boolean {
        val uiModeManager = ctx.getSystemService(Context.UI_MODE_SERVICE) as UiModeManager
        return uiModeManager.currentModeType == Configuration.UI_MODE_TYPE_TELEVISION
    }

    /** The context in the stored language; rebuilt when the language changed since it was cached. */
    fun getCachedLocaleContext(): Context {
        val language = languageStore.getLanguage()
        val cached = cachedLocalizedContext
        if (cached != null && cachedLanguage == language) return cached
        val localized = ctx.createConfigurationContext(localizedConfiguration(ctx.resources.configuration, language))
        cachedLocalizedContext = localized
        cachedLanguage = language
        return localized
    }

    fun getStringWithNewContext(resId: Int, vararg formatArgs: Any): String =
        getCachedLocaleContext().getString(resId, *formatArgs)

    fun getQuantityStringWithNewContext(resId: Int, quantity: Int, vararg formatArgs: Any): String =
        getCachedLocaleContext().resources.getQuantityString(resId, quantity, *formatArgs)

    fun isInstalledFromGooglePlay(): Boolean {
        val installer = if (Build.VERSION.SDK_INT >= 30) {
            try {
                ctx.packageManager.getInstallSourceInfo(ctx.packageName).installingPackageName
            } catch (e: PackageManager.NameNotFoundException) {
                null // the system holds no install source for the package: not from Play
            }
        } else {
            @Suppress("DEPRECATION")
            ctx.packageManager.getInstallerPackageName(ctx.packageName)
        }
        return installer == "com.android.vending"
    }
}
