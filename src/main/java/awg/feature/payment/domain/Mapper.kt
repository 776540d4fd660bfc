/*
 * Converts Play subscription product details into TariffCardData cards, one per offer of each
 * product, priced by the offer's final pricing phase.
 */
package awg.feature.payment.domain

import com.android.billingclient.api.ProductDetails
import online.calsarex.client.android.payment.presentation.TariffCardData

/** Turns Play subscription offers into tariff cards: one card per base plan, priced by its last phase. */
class Mapper {
    fun map(details: List<ProductDetails>): List<TariffCardData> = details.flatMap { product ->
        product.subscriptionOfferDetails.orEmpty().map { offer ->
            val phases = offer.pricingPhases.pricingPhaseList
            val full = phases.last()
            val months = periodMonths(full.billingPeriod)
            // Example: a P1Y phase of 59_990_000 micros gives 12 months and 4_999_166 micros per
            // month by integer division. That is formatted as "5.00" followed by the currency
            // code.
            TariffCardData(
                name = product.name,
                price = full.formattedPrice,
                pricePerMonth = formatMicros(full.priceAmountMicros / months, full.priceCurrencyCode),
                discount = if (phases.size > 1) phases.first().formattedPrice else "",
                productDetails = product,
                offerToken = offer.offerToken,
            )
        }
    }

    // ISO-8601 periods as Play sends them: P1M, P3M, P1Y, P1W.
    private fun periodMonths(period: String): Long {
        // All digits are read as one number, and a missing number defaults to 1. Weeks or days
        // count as one month, and coerceAtLeast(1) keeps the later division from reaching zero.
        val amount = period.filter(Char::isDigit).toLongOrNull() ?: 1L
        return when {
            period.endsWith("Y") -> amount * 12
            period.endsWith("M") -> amount
            else -> 1L
        }.coerceAtLeast(1L)
    }

    private fun formatMicros(micros: Long, currency: String): String =
        "%.2f %s".format(micros / 1_000_000.0, currency)
}
