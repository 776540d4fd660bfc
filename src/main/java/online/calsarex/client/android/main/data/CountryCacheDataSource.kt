package online.calsarex.client.android.main.data

import awg.share.data_store.DataStoreRepository
import online.calsarex.client.android.main.presentation.model.CountryVO

/** Keeps the last country list the server gave for the app's run. */
class CountryCacheDataSource(private val repo: DataStoreRepository) {
    var countries: List<CountryVO>? = null
}
