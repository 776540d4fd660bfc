package awg.feature.payment

import awg.feature.payment.data.GPayRepository
import awg.feature.payment.domain.Mapper
import awg.feature.payment.domain.PayUseCase
import awg.feature.payment.presentation.PayFeatureDelegate
import awg.share.shareDefinition
import org.koin.core.module.dsl.singleOf
import org.koin.dsl.module

/** Google Play Billing: repository, offer mapper, use case and the delegate the screens share. */
val payModule = module {
    single<GPayRepository>(definition = shareDefinition(2))
    singleOf(::Mapper)
    single<PayUseCase>(definition = shareDefinition(1))
    singleOf(::PayFeatureDelegate)
}
