/*
 * Public facade that hands the internal use case's country lookup back with its Result unchanged.
 */
package vpn.feature.demo

import vpn.feature.demo.domain.DemoUseCase

class DemoFeatureDelegate internal constructor(
    private val useCase: DemoUseCase,
) {
    suspend fun getCountryString(): Result<String> {
        return useCase.getCountryString()
    }
}
