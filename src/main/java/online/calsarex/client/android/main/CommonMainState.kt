/*
 * Holds everything the common main screen shows as one immutable value. Each update returns a new
 * copy in which only the named field changes, and every other field keeps its value.
 */
package online.calsarex.client.android.main

import online.calsarex.client.android.main.presentation.base.BaseMainState
import online.calsarex.client.android.main.presentation.base.ConnectionState
import online.calsarex.client.android.main.presentation.base.Subscription
import online.calsarex.client.android.main.presentation.model.CountryVO
import online.calsarex.client.android.uikit.view.Segment

/** The common main screen's state (CommonMainViewModel). */
data class CommonMainState(
    override val connectionState: ConnectionState,
    val isToggleActive: Boolean,
    val userSubscription: Subscription,
    val email: String,
    val vpnList: List<Segment>,
    val countryList: List<CountryVO>,
    val selectedProxyTypeIndex: Int,
    val selectedCountry: CountryVO,
    val shouldShowStubOnConnectScreen: Boolean,
    val isCountrySelectorEnabled: Boolean,
    val subscriptionLeftLabel: String,
    val subscriptionExtensionButtonLabelRes: Int,
    val connectButtonStringRes: Int,
    val statusLabel: String,
) : BaseMainState() {
    /**
     * The return type is BaseMainState, so shared base-state code can swap in a new connection
     * state. Callers that need the CommonMainState fields must cast the result back.
     */
    override fun setConnectionState(connectionState: ConnectionState): BaseMainState = copy(connectionState = connectionState)

    /**
     * The country is not checked against countryList, so any CountryVO is accepted as the
     * selection.
     */
    fun selectCountry(country: CountryVO): CommonMainState = copy(selectedCountry = country)
}
