/*
 * Sits between the payment screens and GPayRepository. It picks the first purchased subscription,
 * maps product details to tariff cards through Mapper, and launches the billing flow with a card's
 * product details and offer token.
 */
package awg.feature.payment.domain

import android.app.Activity
import awg.feature.payment.data.GPayRepository
import awg.share.LanguageStore
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import online.calsarex.client.android.payment.presentation.TariffCardData

/** Play subscriptions: the active purchase, the offered tariffs and the purchase flow. */
class PayUseCase(
    private val repository: GPayRepository,
    private val mapper: Mapper,
    private val languageStore: LanguageStore,
) {
    /**
     * Purchases in any other state, such as pending, are skipped. Null means no purchase is
     * PURCHASED or the client was not ready.
     */
    suspend fun getActivePurchase(client: BillingClient): Purchase? =
        repository.queryPurchases(client).firstOrNull { it.purchaseState == Purchase.PurchaseState.PURCHASED }

    suspend fun getTariffs(client: BillingClient, productIds: List<String>): List<TariffCardData> =
        mapper.map(repository.queryProducts(client, productIds))

    fun pay(activity: Activity, client: BillingClient, card: TariffCardData): BillingResult =
        repository.launchBillingFlow(activity, client, card.productDetails, card.offerToken)
}
