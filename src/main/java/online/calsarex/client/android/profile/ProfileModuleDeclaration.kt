package online.calsarex.client.android.profile

import online.calsarex.client.android.profile.data.ReferralProgramApi
import online.calsarex.client.android.profile.data.ReferralProgramRepository
import online.calsarex.client.android.profile.domain.GetReferralProgramUseCase
import online.calsarex.client.android.profile.domain.ProfileDataMapper
import online.calsarex.client.android.profile.domain.SubscriptionDataMapper
import online.calsarex.client.android.profile.navigation.ProfileNavigator
import online.calsarex.client.android.profile.presentation.CommonProfileVM
import org.koin.core.module.Module
import org.koin.core.module.dsl.factoryOf
import org.koin.core.module.dsl.singleOf
import org.koin.core.module.dsl.viewModelOf

/** The definitions of [DIKt.profileModule]. */
fun profileModuleDeclaration(module: Module) {
    module.singleOf(::ProfileNavigator)
    module.factoryOf(::ProfileMenuItemsProvider)
    module.factoryOf(::ProfileDataMapper)
    module.factoryOf(::SubscriptionDataMapper)
    module.factoryOf(::ReferralProgramApi)
    module.factoryOf(::ReferralProgramRepository)
    module.factoryOf(::GetReferralProgramUseCase)
    module.viewModelOf(::CommonProfileVM)
}
