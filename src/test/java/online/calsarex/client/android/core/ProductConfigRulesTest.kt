/*
 * Checks product rules with plain JUnit. It covers flavor names resolving to identities, when
 * StaticRemoteConfigOverridePolicy applies, how RemoteConfigProxy chooses between a Firebase-side
 * source and the static one, and how BaseUrlRepositoryImpl picks its URL. The fake Firebase source
 * answers every key, so any value read from it is recognizable: "firebase:" plus the key, true, or
 * 7.
 */
package online.calsarex.client.android.core

import awg.share.product.config.AppConfig
import awg.share.product.config.KnownProducts
import awg.share.product.config.ProductId
import awg.share.product.config.ProductIdentity
import awg.share.remoteconfig.RemoteConfigInterface
import com.vpneko.client.android.BuildConfig
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import online.calsarex.client.android.core.productconfig.ActiveAppConfigProvider
import online.calsarex.client.android.core.remoteconfig.RemoteConfigProxy
import online.calsarex.client.android.core.remoteconfig.StaticJsonRemoteConfigSource
import online.calsarex.client.android.core.remoteconfig.StaticRemoteConfigOverridePolicy
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class ProductConfigRulesTest {
    /**
     * Builds the AppConfig for a flavor name, whether known or unknown, through KnownProducts'
     * default config.
     */
    private fun config(flavor: String) = AppConfig(KnownProducts.defaultConfig(KnownProducts.byFlavor(flavor)))

    private val firebase = object : RemoteConfigInterface {
        override fun getString(key: String) = "firebase:$key"
        override fun getBoolean(key: String) = true
        override fun getLong(key: String) = 7L
    }

    @Test
    fun flavorsResolveToProducts() {
        // Flavor matching ignores case. "VPNeko" yields key "vpneko" and "UltaClub" yields
        // "ultaclub".
        assertEquals(ProductIdentity.Known(ProductId.VPNEKO, "vpneko"), KnownProducts.byFlavor("VPNeko"))
        assertEquals(ProductIdentity.Known(ProductId.ULTA, "ultaclub"), KnownProducts.byFlavor("UltaClub"))
        // An unknown flavor keeps its name as the brand, gets the lowercased name as its key, and
        // has an empty apiUrl.
        val unknown = config("Other").product
        assertEquals(ProductIdentity.UnknownFlavor("Other", "other"), unknown.identity)
        assertEquals("Other", unknown.brand.name)
        assertEquals("", unknown.apiUrl)
        assertEquals("ultaclub", config("ultaclub").product.supportPaths.suffix)
    }

    @Test
    fun staticConfigAppliesOnlyToOtherKnownProducts() {
        // Static values apply to "users" but not to the app's own vpneko or to an unknown flavor.
        val policy = StaticRemoteConfigOverridePolicy()
        assertFalse(policy.shouldApply(config("vpneko")))
        assertFalse(policy.shouldApply(config("other")))
        assertTrue(policy.shouldApply(config("users")))
    }

    @Test
    fun proxyPrefersStaticValuesButNotForUpdateConfig() {
        val static = StaticJsonRemoteConfigSource()
        val proxy = RemoteConfigProxy(firebase, static)
        // Static values win for string, long and boolean keys. update_config_android is read from
        // the Firebase side even when set statically. A key missing from the static source falls
        // back to Firebase, although the static source alone returns "" for it.
        static.load(buildJsonObject {
            put("tg_channel", JsonPrimitive("static_channel"))
            put("free_time_minutes", JsonPrimitive(5))
            put("is_quick_login_enabled", JsonPrimitive(false))
            put("update_config_android", JsonPrimitive("static"))
        })
        assertEquals("static_channel", proxy.getString("tg_channel"))
        assertEquals(5L, proxy.getLong("free_time_minutes"))
        assertFalse(proxy.getBoolean("is_quick_login_enabled"))
        assertEquals("firebase:update_config_android", proxy.getString("update_config_android"))
        assertEquals("firebase:tg_bot", proxy.getString("tg_bot"))
        assertEquals("", static.getString("tg_bot"))
    }

    @Test
    fun baseUrlFollowsTheActiveProduct() {
        val provider = ActiveAppConfigProvider()
        val static = StaticJsonRemoteConfigSource()
        val repository = BaseUrlRepositoryImpl(
            provider, RemoteConfigRepository(firebase), StaticRemoteConfigOverridePolicy(), static, KnownProducts(),
        )
        // No active config gives BuildConfig.BASE_URL. Activating users gives its apiUrl, and a
        // static api_base_url then overrides that. Switching to vpneko, where the policy does not
        // apply, returns BuildConfig.BASE_URL despite the static value.
        assertEquals(BuildConfig.BASE_URL, repository.baseUrl)
        provider.appConfig = config("users")
        assertEquals(config("users").product.apiUrl, repository.baseUrl)
        static.load(buildJsonObject { put("api_base_url", JsonPrimitive("http://127.0.0.1:9/")) })
        assertEquals("http://127.0.0.1:9/", repository.baseUrl)
        provider.appConfig = config("vpneko")
        assertEquals(BuildConfig.BASE_URL, repository.baseUrl)
    }
}
