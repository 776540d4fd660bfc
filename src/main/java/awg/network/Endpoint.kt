package awg.network

/** URLs of the backend calls made through [Mapper] (demo feature). */
class Endpoint(baseUrl: String) {
    val getGeoIp = baseUrl.trimEnd('/') + "/geoip"
}
