package vpn.feature.demo.domain

import vpn.feature.demo.data.Repository

/** The country the server sees this device in. */
internal class DemoUseCase(private val repository: Repository) {
    suspend fun getCountryString(): Result<String> = repository.getGeoIp().map { it.country }
}
