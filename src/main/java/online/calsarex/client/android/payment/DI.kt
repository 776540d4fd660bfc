/*
 * Registers the payment navigator, use cases and success monitor as Koin singletons and the
 * payment view model as a Koin view model.
 */
package online.calsarex.client.android.payment

import online.calsarex.client.android.payment.domain.AccountSnapshotUseCase
import online.calsarex.client.android.payment.domain.PaymentSuccessMonitor
import online.calsarex.client.android.payment.domain.UseCase
import online.calsarex.client.android.payment.navigation.PaymentNavigator
import online.calsarex.client.android.payment.presentation.PaymentViewModel
import org.koin.androidx.viewmodel.dsl.viewModelOf
import org.koin.core.module.dsl.singleOf
import org.koin.dsl.module

val paymentModule = module {
    // Constructor parameters are resolved by type from the graph, so each parameter type must be
    // registered in a loaded module.
    singleOf(::PaymentNavigator)
    singleOf(::UseCase)
    singleOf(::AccountSnapshotUseCase)
    singleOf(::PaymentSuccessMonitor)
    viewModelOf(::PaymentViewModel)
}
