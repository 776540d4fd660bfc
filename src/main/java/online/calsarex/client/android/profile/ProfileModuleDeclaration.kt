package online.calsarex.client.android.profile

import online.calsarex.client.android.payment.paymentDefinition
import online.calsarex.client.android.profile.data.ReferralProgramApi
import online.calsarex.client.android.profile.data.ReferralProgramRepository
import online.calsarex.client.android.profile.domain.GetReferralProgramUseCase
import online.calsarex.client.android.profile.domain.ProfileDataMapper
import online.calsarex.client.android.profile.domain.SubscriptionDataMapper
import online.calsarex.client.android.profile.navigation.ProfileNavigator
import online.calsarex.client.android.profile.presentation.CommonProfileVM
import org.koin.core.module.Module
import org.koin.core.module.dsl.viewModel

/** The definitions of [ProfileModule.profileModule]: DefinitionLambda cases 14–21. */
val profileModuleDeclaration: (Module) -> Unit = { module ->
    module.single(definition = paymentDefinition<ProfileNavigator>(14))
    module.factory(definition = paymentDefinition<ProfileMenuItemsProvider>(15))
    module.factory(definition = paymentDefinition<ProfileDataMapper>(16))
    module.factory(definition = paymentDefinition<SubscriptionDataMapper>(17))
    module.factory(definition = paymentDefinition<ReferralProgramApi>(18))
    module.factory(definition = paymentDefinition<ReferralProgramRepository>(19))
    module.factory(definition = paymentDefinition<GetReferralProgramUseCase>(20))
    module.viewModel(definition = paymentDefinition<CommonProfileVM>(21))
}
