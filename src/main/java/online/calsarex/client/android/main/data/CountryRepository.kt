/*
 * Serves the country list, asking the server only while the in-memory cache is still empty, and
 * then keeps the mapped list.
 */
package online.calsarex.client.android.main.data

import awg.share.data_store.DataStoreRepository
import online.calsarex.client.android.main.data.model.CountryDTO
import online.calsarex.client.android.main.presentation.model.CountryVO
import online.calsarex.client.android.network.NetworkResult

/** Countries the tunnel can connect through: asked once from the server, then from the cache. */
class CountryRepository(
    private val cache: CountryCacheDataSource,
    private val server: CountryServerDataSource,
    private val repo: DataStoreRepository,
) {
    /**
     * Any failed result is thrown as IllegalStateException and nothing is cached, so the next call
     * asks the server again.
     */
    suspend fun getCountries(): List<CountryVO> {
        // An empty list is still non-null, so it is cached and reused too.
        cache.countries?.let { return it }
        // For example, a Failure with a null body and code 503 throws the message "code 503".
        return when (val result = server.api.getCountryList()) {
            is NetworkResult.Success -> result.data.countryList
                .map { it as CountryDTO }
                .map { CountryVO(code = it.code, name = it.name) }
                .also { cache.countries = it }
            is NetworkResult.Error -> throw IllegalStateException(result.message ?: result.reason.name)
            is NetworkResult.Failure -> throw IllegalStateException(result.body ?: "code ${result.code}")
        }
    }
}
