/*
 * Immutable main-screen state: the shared BaseMainState fields plus loading, purchase-dialog and
 * subscription-status fields. Updates are made by copying, so each change yields a new instance.
 */
package online.calsarex.client.android.main.vpneko

import online.calsarex.client.android.main.presentation.base.BaseMainState
import online.calsarex.client.android.main.presentation.base.ConnectionState
import online.calsarex.client.android.main.presentation.model.AdWrapperVO

/**
 * isLoading and showSubscriptionPurchaseDialog default to false, and every other field must be
 * supplied.
 */
data class VPNekoMainScreenState(
    override val connectionState: ConnectionState,
    override val appVersionLabel: String,
    override val isConnectButtonEnabled: Boolean,
    override val subscriptionDataLoaded: Boolean,
    override val subscriptionDaysLeft: Int,
    override val subscriptionExpireDateLabel: String,
    val isLoading: Boolean = false,
    val showSubscriptionPurchaseDialog: Boolean = false,
    val subscriptionStatus: SubscriptionStatus,
    override val showAdsBottomBar: Boolean,
    override val adsTimer: String,
    override val loadingAd: Boolean,
    override val adWrapper: AdWrapperVO?,
    override val isPolicyBottomSheetVisible: Boolean,
    override val privacyPolicyAgreementSheetMessage: String,
    override val termsLink: String,
    override val privacyPolicyLink: String
) : BaseMainState() {

    enum class SubscriptionStatus { GUEST, TRIAL, PREMIUM, EXPIRED }

    /**
     * Returns a copy with only the connection state replaced. It is typed as BaseMainState so
     * base-class code can update the state without knowing this subclass.
     */
    override fun setConnectionState(connectionState: ConnectionState): BaseMainState {
        return copy(connectionState = connectionState)
    }
}
