/*
 * Runs ProductConfigActivator on real parts: a DataStoreRepository on a temp file,
 * ProductConfigStoreImpl for snapshots, ActiveAppConfigProvider for the active AppConfig, and
 * LoadStaticRemoteConfigUseCase writing into a StaticJsonRemoteConfigSource. The activator and
 * AppConfigRepository share the same provider and store, so one activation shows in every check.
 * Each test passes a StoredProductConfig to activatePrepared and checks the active product id, the
 * static values, and what the store kept.
 */
package online.calsarex.client.android.core

import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import awg.share.data_store.DataStoreRepository
import awg.share.product.config.ProductId
import awg.share.product.config.ProductIdentity
import java.io.File
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import online.calsarex.client.android.core.auth.MagicConfigMapper
import online.calsarex.client.android.core.productconfig.ActiveAppConfigProvider
import online.calsarex.client.android.core.productconfig.ConfigActivationResult
import online.calsarex.client.android.core.productconfig.ProductConfigActivator
import online.calsarex.client.android.core.productconfig.ProductConfigStoreImpl
import online.calsarex.client.android.core.productconfig.StoredConfigPayloadType
import online.calsarex.client.android.core.productconfig.StoredProductConfig
import online.calsarex.client.android.core.remoteconfig.AppConfigRepository
import online.calsarex.client.android.core.remoteconfig.LoadStaticRemoteConfigUseCase
import online.calsarex.client.android.core.remoteconfig.StaticJsonRemoteConfigSource
import online.calsarex.client.android.core.remoteconfig.StaticRemoteConfigOverridePolicy
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Robolectric: the DataStore probes android.os (a plain Application: no Koin needed). */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class ProductConfigActivationTest {
    private val json = Json { ignoreUnknownKeys = true }
    /**
     * The file is deleted at once, so the store starts without a file and therefore without a
     * stored config. deleteOnExit removes what DataStore writes there.
     */
    private val file = File.createTempFile("product", ".preferences_pb").also { it.delete(); it.deleteOnExit() }
    private val dataStore = DataStoreRepository(PreferenceDataStoreFactory.create { file })
    private val store = ProductConfigStoreImpl(dataStore, json)
    private val provider = ActiveAppConfigProvider()
    private val static = StaticJsonRemoteConfigSource()
    private val activator = ProductConfigActivator(
        store, provider,
        LoadStaticRemoteConfigUseCase(AppConfigRepository(provider, store), static, StaticRemoteConfigOverridePolicy()),
    )

    /**
     * Throws when no config is active or the identity is not Known, so a missing or unknown
     * product fails the test.
     */
    private fun knownId() = (provider.appConfig!!.product.identity as ProductIdentity.Known).id

    @Test
    fun requestConfigActivatesItsProductWithItsStaticValues() = runBlocking {
        val remote = buildJsonObject { put("tg_channel", JsonPrimitive("france_channel")) }
        // The product name "France" maps to ProductId.FRANCE. Activation loads the remote object's
        // tg_channel into the static source, and the store keeps the snapshot unchanged.
        val snapshot = StoredProductConfig(1, StoredConfigPayloadType.EncodedRequestConfig, "d",
            VpnConfig("req-1", "France", "d", remote), null)
        assert(activator.activatePrepared(snapshot) is ConfigActivationResult.Activated)
        assertEquals(ProductId.FRANCE, knownId())
        assertEquals("france_channel", static.getString("tg_channel"))
        assertEquals(snapshot, store.load())

        // With the active config cleared, only the stored snapshot can bring FRANCE back through
        // restoreStored.
        provider.appConfig = null
        activator.restoreStored()
        assertEquals(ProductId.FRANCE, knownId())
    }

    @Test
    fun rawConfigIsStoredForTheMagicKeyProduct() = runBlocking {
        // A raw config with no request config activates USERS. It loads no static values and keeps
        // the raw text where MagicConfigMapper reads it from the data store.
        val snapshot = StoredProductConfig(1, StoredConfigPayloadType.RawAwgConfig, null, null, "[Interface]")
        assert(activator.activatePrepared(snapshot) is ConfigActivationResult.Activated)
        assertEquals(ProductId.USERS, knownId())
        assertEquals(emptyMap<String, String>(), static.entries)
        assertEquals("[Interface]", MagicConfigMapper(json).storedRawConfig(dataStore))
    }

    @Test
    fun unknownProductFailsAndStoresNothing() = runBlocking {
        // "nowhere" names no product, so activation returns Failed, the active product stays
        // VPNEKO, and the store stays empty.
        val snapshot = StoredProductConfig(1, StoredConfigPayloadType.EncodedRequestConfig, null,
            VpnConfig("req-2", "nowhere"), null)
        assertEquals(ConfigActivationResult.Failed, activator.activatePrepared(snapshot))
        assertEquals(ProductId.VPNEKO, knownId())
        assertNull(store.load())
    }
}
