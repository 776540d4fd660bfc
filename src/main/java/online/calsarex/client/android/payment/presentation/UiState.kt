package online.calsarex.client.android.payment.presentation

import awg.feature.payment.presentation.model.FeaturesPosition
import com.android.billingclient.api.ProductDetails

/** What the payment screens show: the web checkout link and the Play tariffs. */
data class UiState(
    val url: String = "",
    val isLoading: Boolean = false,
    val tariffBlockData: TariffBlockData = TariffBlockData(),
    val tariffCardList: List<TariffCardData> = emptyList(),
    val tariffGroupList: List<TariffGroupData> = emptyList(),
    val featuresList: List<String> = emptyList(),
    val selectedTariffGroup: Int = 0,
    val selectedTariffCard: Int = 0,
    val isHybrid: Boolean = false,
)

data class TariffBlockData(
    val title: String = "",
    val featuresPosition: FeaturesPosition = FeaturesPosition.ABOVE_GROUP,
    val groupList: List<TariffGroupData> = emptyList(),
)

data class TariffGroupData(val title: String)

/** One Play offer: what the card shows and what the purchase flow needs. */
data class TariffCardData(
    val name: String,
    val price: String,
    val pricePerMonth: String,
    val discount: String,
    val productDetails: ProductDetails,
    val offerToken: String,
)
