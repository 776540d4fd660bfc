/*
 * Wraps three Google Play Billing calls for subscriptions: a query of owned purchases, a query of
 * product details for given ids, and the launch of a purchase flow for one offer. The two queries
 * suspend on the library's async callbacks. They answer an empty list when the client is not ready
 * or the response code is not OK.
 */
package awg.feature.payment.data

import android.app.Activity
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.QueryPurchasesParams
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine

/** Google Play Billing calls. A client that is not connected answers with nothing bought or offered. */
class GPayRepository {
    suspend fun queryPurchases(client: BillingClient): List<Purchase> {
        if (!client.isReady) return emptyList()
        val params = QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.SUBS).build()
        // Suspends until queryPurchasesAsync calls back, then resumes once with the purchases, or
        // with an empty list on any non-OK code.
        return suspendCancellableCoroutine { cont ->
            client.queryPurchasesAsync(params) { result, purchases ->
                cont.resume(if (result.responseCode == BillingClient.BillingResponseCode.OK) purchases else emptyList())
            }
        }
    }

    suspend fun queryProducts(client: BillingClient, productIds: List<String>): List<ProductDetails> {
        // An empty id list returns at once, since no query is sent.
        if (!client.isReady || productIds.isEmpty()) return emptyList()
        val products = productIds.map {
            QueryProductDetailsParams.Product.newBuilder()
                .setProductId(it)
                .setProductType(BillingClient.ProductType.SUBS)
                .build()
        }
        val params = QueryProductDetailsParams.newBuilder().setProductList(products).build()
        return suspendCancellableCoroutine { cont ->
            client.queryProductDetailsAsync(params) { result, details ->
                cont.resume(if (result.responseCode == BillingClient.BillingResponseCode.OK) details.productDetailsList else emptyList())
            }
        }
    }

    fun launchBillingFlow(activity: Activity, client: BillingClient, details: ProductDetails, offerToken: String): BillingResult {
        val productParams = BillingFlowParams.ProductDetailsParams.newBuilder()
            .setProductDetails(details)
            .setOfferToken(offerToken)
            .build()
        // The flow covers a single product and offer. The returned BillingResult tells only
        // whether the flow launched, not whether the purchase went through.
        val params = BillingFlowParams.newBuilder().setProductDetailsParamsList(listOf(productParams)).build()
        return client.launchBillingFlow(activity, params)
    }
}
