package online.calsarex.client.android.profile.domain

import awg.share.LanguageStore
import online.calsarex.client.android.core.RemoteConfigRepository
import online.calsarex.client.android.core.auth.AuthFacadeImpl
import online.calsarex.client.android.profile.data.ReferralProgramRepository

/** The signed-in account's referral program. */
class GetReferralProgramUseCase(
    private val remoteConfig: RemoteConfigRepository,
    private val languageStore: LanguageStore,
    private val authFacade: AuthFacadeImpl,
    private val repository: ReferralProgramRepository,
)
