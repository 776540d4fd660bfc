package online.calsarex.client.android.core.remoteconfig

/**
 * Fills the static remote-config source for the active product: with its static values where the
 * override policy applies, else empty (so every key reads from Firebase).
 */
class LoadStaticRemoteConfigUseCase(
    private val appConfigRepository: AppConfigRepository,
    private val source: StaticJsonRemoteConfigSource,
    private val policy: StaticRemoteConfigOverridePolicy,
) {
    suspend operator fun invoke() {
        val appConfig = appConfigRepository.appConfig
        val applies = appConfig != null && policy.shouldApply(appConfig)
        source.load(if (applies) appConfigRepository.staticRemoteConfig() else null)
    }
}
