package online.calsarex.client.android.main.data.model

import kotlinx.serialization.Serializable

/** One entry of the country list: ISO code and display name. */
@Serializable
data class CountryDTO(val code: String, val name: String)
