/*
 * Defaults describe a screen that is disconnected, with the connect button enabled, nothing
 * loaded, no ad and no policy sheet, so a subclass overrides only the fields it actually fills.
 */
package online.calsarex.client.android.main.presentation.base

import online.calsarex.client.android.main.presentation.model.AdWrapperVO

/** State shared by the main screens; each screen's state overrides what it shows. */
abstract class BaseMainState {
    open val connectionState: ConnectionState = ConnectionState.DOWN
    open val appVersionLabel: String = ""
    open val isConnectButtonEnabled: Boolean = true
    open val subscriptionDataLoaded: Boolean = false
    open val subscriptionDaysLeft: Int = 0
    open val subscriptionExpireDateLabel: String = ""
    open val showAdsBottomBar: Boolean = false
    open val adsTimer: String = ""
    open val loadingAd: Boolean = false
    open val adWrapper: AdWrapperVO? = null
    open val isPolicyBottomSheetVisible: Boolean = false
    open val privacyPolicyAgreementSheetMessage: String = ""
    open val termsLink: String = ""
    open val privacyPolicyLink: String = ""

    /**
     * Each screen's state implements this, so code that holds only a BaseMainState can still get
     * back a state carrying the given connection state.
     */
    abstract fun setConnectionState(connectionState: ConnectionState): BaseMainState
}
