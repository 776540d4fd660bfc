package vpn.feature.demo.data.model

import kotlinx.serialization.Serializable

/** The geo-IP answer: the caller's address and its country. */
@Serializable
data class GeoIpResponse(val ip: String, val country: String)
