package awg.feature.payment

import awg.feature.payment.data.GPayRepository
import awg.feature.payment.domain.Mapper
import awg.feature.payment.domain.PayUseCase
import awg.feature.payment.presentation.PayFeatureDelegate
import org.koin.core.module.dsl.singleOf
import org.koin.dsl.module

/** Google Play Billing: repository, offer mapper, use case and the delegate the screens share. */
val payModule = module {
    singleOf(::GPayRepository)
    singleOf(::Mapper)
    singleOf(::PayUseCase)
    singleOf(::PayFeatureDelegate)
}
