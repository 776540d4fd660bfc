/*
 * Builds the User-Agent value from the active brand, or the build flavor when none is set, and the
 * build's version name, application id and version code.
 */
package online.calsarex.client.android.core

import com.vpneko.client.android.BuildConfig
import online.calsarex.client.android.core.productconfig.ActiveAppConfigProvider

/** The User-Agent the app sends: brand, version and application id. */
class UserAgentRepositoryImpl(private val appConfigProvider: ActiveAppConfigProvider) {
    /**
     * This is a getter, so each read picks up a newly activated config.
     */
    val userAgent: String
        get() {
            val brand = appConfigProvider.appConfig?.product?.brand?.name ?: BuildConfig.FLAVOR
            return "$brand/${BuildConfig.VERSION_NAME} (${BuildConfig.APPLICATION_ID}; ${BuildConfig.VERSION_CODE})"
        }
}
