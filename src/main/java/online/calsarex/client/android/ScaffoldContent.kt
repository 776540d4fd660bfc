/*
 * Holds three untyped values and a classId, and when invoked with the scaffold's padding renders
 * one of five screen bodies. It casts f0, f1 and f2 to the state, callback and helper objects that
 * body needs. Branch 0 chooses between a forced update screen and the navigation graph from
 * startup update data, and branch 1 draws the main connection screen. Branch 2 hosts web views,
 * branch 3 lays out the profile, and the default renders a subscription card body. Each branch
 * only reads its state and forwards user input as action or event objects to the captured
 * listener, so state changes happen wherever that listener leads.
 */
package online.calsarex.client.android

import androidx.compose.runtime.Composable
import android.content.res.Configuration
import android.webkit.WebView
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.navigation.NavHostController
import com.vpneko.client.android.R
import online.calsarex.client.android.main.presentation.base.ConnectionState
import online.calsarex.client.android.main.vpneko.MainContent
import online.calsarex.client.android.main.presentation.base.MainAction
import online.calsarex.client.android.main.vpneko.VPNekoMainScreenState
import online.calsarex.client.android.navigation.VpnnNavGraph
import online.calsarex.client.android.profile.domain.SubscriptionData
import online.calsarex.client.android.profile.presentation.CommonProfileScreenEvent
import online.calsarex.client.android.profile.presentation.CommonProfileScreenState
import online.calsarex.client.android.profile.presentation.ErrorView
import online.calsarex.client.android.profile.presentation.LoadingPlaceholder
import online.calsarex.client.android.profile.presentation.LoginButton
import online.calsarex.client.android.profile.presentation.Menu
import online.calsarex.client.android.profile.presentation.ProfileInfo
import online.calsarex.client.android.profile.presentation.ProtocolSelector
import online.calsarex.client.android.profile.presentation.SubscriptionCard
import online.calsarex.client.android.profile.presentation.asString
import online.calsarex.client.android.uikit.view.AccentButton
import online.calsarex.client.android.uikit.view.SecondButton
import online.calsarex.client.android.uikit.view.VPNekoLoadingDots
import online.calsarex.client.android.update.domain.UpdateData

// Runs one of several captured content bodies, selected by classId.
class ScaffoldContent(
    val f0: Any?,
    val f1: Any?,
    val f2: Any?,
    val classId: Int,
) {

    /**
     * Always returns Unit, so callers get no result from any branch. p1 and p2 are never read;
     * only paddingValues is used, as the padding for branches 0 to 3.
     */
    @Composable
    operator fun invoke(paddingValues: Any?, p1: Any?, p2: Any?): Any? {
        // Any classId other than 0 to 3 falls to the last branch, which ignores paddingValues and expects f0
        // to be SubscriptionData.
        when (classId) {
            0 -> {
                val state = f0 as SingleActivityState
                val listener = f1 as (SingleActivityAction) -> Unit
                val navController = f2 as NavHostController
                val padding = paddingValues as PaddingValues
                // Until state.isStartupReady is true, this branch emits no content at all, not
                // even the navigation graph.
                if (state.isStartupReady) {
                    val startDestination = state.startDestination
                    // Required replaces the whole navigation graph with the update screen.
                    // Available shows the graph together with the update dialog. None shows only
                    // the graph.
                    when (val data = state.data) {
                        is UpdateData.Required -> {
                            // The update button reports DismissRequired and passes along the same
                            // data object it was shown for.
                            UpdateRequiredScreen(
                                modifier = Modifier
                                    .fillMaxSize()
                                    .padding(padding),
                                message = data.message,
                                onUpdate = {
                                    listener(SingleActivityAction.DismissRequired(data))
                                },
                            )
                        }

                        is UpdateData.Available -> {
                            VpnnNavGraph(
                                navController = navController,
                                startDestination = startDestination,
                                modifier = Modifier.padding(padding),
                            )

                            // Positional arguments are message, then the update callback, then the
                            // not-now callback, as UpdateDialogContent passes them. Updating sends
                            // DismissStartUpdate, and declining sends DismissAvailable with the
                            // data.
                            UpdateAvailableDialog(
                                data.message,
                                {
                                    listener(SingleActivityAction.DismissStartUpdate)
                                },
                                {
                                    listener(SingleActivityAction.DismissAvailable(data))
                                },
                            )
                        }

                        is UpdateData.None -> {
                            VpnnNavGraph(
                                navController = navController,
                                startDestination = startDestination,
                                modifier = Modifier.padding(padding),
                            )
                        }
                    }
                }
            }
            1 -> {
                val state = f0 as VPNekoMainScreenState
                val onEvent = f1 as (MainAction) -> Unit
                val focusRequester = f2 as FocusRequester
                val innerPadding = paddingValues as PaddingValues
                // While the connection is LOADING, only the loading dots are drawn, centered in
                // the padded area. Any other state draws the background image and MainContent.
                if (state.connectionState == ConnectionState.LOADING) {
                    Box(
                        modifier = Modifier
                            .fillMaxSize()
                            .padding(innerPadding),
                        contentAlignment = Alignment.Center,
                    ) {
                        VPNekoLoadingDots()
                    }
                } else {
                    val configuration = LocalConfiguration.current
                    // Orientation is read from LocalConfiguration, so a rotation recomposes this
                    // branch and swaps both the background drawable and MainContent's isLandscape
                    // flag.
                    val isLandscape = configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
                    Box(
                        modifier = Modifier
                            .padding(innerPadding)
                            .fillMaxSize(),
                        contentAlignment = Alignment.TopStart,
                    ) {
                        // Four drawables are possible. CONNECTED picks a vpn_on image and every
                        // other state picks a vpn_off one, and landscape selects the _landscape
                        // variant. For example, CONNECTED in portrait gives bg_main_vpn_on.
                        val bgRes = when (state.connectionState) {
                            ConnectionState.CONNECTED -> {
                                if (isLandscape) R.drawable.bg_main_vpn_on_landscape else R.drawable.bg_main_vpn_on
                            }
                            else -> {
                                if (isLandscape) R.drawable.bg_main_vpn_off_landscape else R.drawable.bg_main_vpn_off
                            }
                        }
                        // The image is decorative, so it has no content description.
                        // ContentScale.Fit keeps the whole image visible within the width minus
                        // 16dp on each side, 24dp below the top.
                        Image(
                            painter = painterResource(bgRes),
                            contentDescription = null,
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(
                                    start = 16.dp,
                                    top = 24.dp,
                                    end = 16.dp,
                                )
                                .align(Alignment.TopCenter),
                            contentScale = ContentScale.Fit,
                        )
                        // isSubscriptionExpired is true only for SubscriptionStatus.EXPIRED. The
                        // connect click is forwarded as MainAction.OnConnectButtonClick, and the
                        // FocusRequester from f2 is passed through unchanged.
                        MainContent(
                            connectionState = state.connectionState,
                            isConnectButtonEnabled = state.isConnectButtonEnabled,
                            isSubscriptionExpired = state.subscriptionStatus == VPNekoMainScreenState.SubscriptionStatus.EXPIRED,
                            onConnectClick = { onEvent(MainAction.OnConnectButtonClick) },
                            focusRequester = focusRequester,
                            isLandscape = isLandscape,
                        )
                    }
                }
            }
            // f1 is a snapshot list and f2 a mutable state. Changing either one elsewhere, by
            // adding or removing WebViews or flipping the loading flag, recomposes this box.
            2 -> {
                val url = f0 as String
                val attachedWebViews = f1 as SnapshotStateList<WebView>
                val isLoading = f2 as MutableState<Boolean>
                val padding = paddingValues as PaddingValues
                Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .padding(padding),
                    contentAlignment = Alignment.TopStart,
                ) {
                    // The factory creates a new WebView for this slot, and update calls loadUrl
                    // with the url captured from f0.
                    AndroidView(
                        factory = { context -> WebView(context) },
                        update = { webView ->
                            webView.loadUrl(url)
                        },
                    )
                    // Each WebView already in the list is wrapped as its own full-size
                    // AndroidView. Box draws children in order, so later entries sit above earlier
                    // ones and above the first view.
                    attachedWebViews.forEach { webView ->
                        AndroidView(
                            factory = { webView },
                            modifier = Modifier.fillMaxSize(),
                        )
                    }
                    // The spinner is composed last, so it is centered on top of every web view
                    // while isLoading.value is true.
                    if (isLoading.value) {
                        CircularProgressIndicator(
                            modifier = Modifier.align(Alignment.Center),
                        )
                    }
                }
            }
            3 -> {
                val state = f0 as CommonProfileScreenState
                val onEvent = f1 as (CommonProfileScreenEvent) -> Unit
                val loadProfileData = f2 as () -> Unit
                val innerPadding = paddingValues as PaddingValues
                // The whole profile column scrolls vertically, and its background is painted
                // inside the scaffold padding.
                Column(
                    modifier = Modifier
                        .padding(innerPadding)
                        .fillMaxSize()
                        .background(MaterialTheme.colorScheme.background)
                        .verticalScroll(rememberScrollState()),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start,
                ) {
                    val isLoading = state.isLoading
                    val subscriptionData = state.subscription
                    val profileData = state.profile
                    // Loading shows a placeholder. Profile and subscription both non-null show the
                    // info and the card. Any other case, including only one of the two being
                    // present, shows ErrorView, whose retry calls the loadProfileData callback
                    // from f2.
                    if (isLoading) {
                        LoadingPlaceholder()
                    } else if (profileData != null && subscriptionData != null) {
                        ProfileInfo(profileData = profileData)
                        // LoginButton appears only when showLoginButton is set, placed between the
                        // profile info and the subscription card, and sends OpenQuickLogin.
                        if (state.showLoginButton) {
                            LoginButton(onClick = { onEvent(CommonProfileScreenEvent.OpenQuickLogin) })
                        }
                        // Renew sends OpenPayment, and transfer sends OpenPaymentAsGuest.
                        SubscriptionCard(
                            data = subscriptionData,
                            onRenew = { onEvent(CommonProfileScreenEvent.OpenPayment) },
                            onTransfer = { onEvent(CommonProfileScreenEvent.OpenPaymentAsGuest) },
                        )
                    } else {
                        ErrorView(onRetry = loadProfileData)
                    }
                    // The protocol selector and the menu sit outside the three-way choice, so they
                    // render in every case, even while loading or after an error.
                    ProtocolSelector(
                        protocolMode = state.selectedProtocolMode,
                        isEnabled = state.isProtocolSelectorEnabled,
                        onProtocolModeSelected = { onEvent(CommonProfileScreenEvent.OnProtocolModeSelected(it)) },
                    )
                    Menu(
                        menuItems = state.menuItems,
                        onItemClick = { onEvent(CommonProfileScreenEvent.OnMenuItemClicked(it)) },
                    )
                }
            }
            else -> {
                val data = f0 as SubscriptionData
                val onShowPayment = f1 as () -> Unit
                val openGuestPayment = f2 as () -> Unit
                // A fixed 20dp inset is used here. f1 drives the payment button, and f2 drives the
                // guest button shown only when loginAsGuestAvailable is true.
                Column(
                    modifier = Modifier.padding(20.dp),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start,
                ) {
                    // Both texts use a line height of 1.3 times the font size. The title is 16sp
                    // at weight 600 with 20.8sp line height. The message below is 12sp at weight
                    // 400 with 14.4sp line height, drawn at half opacity.
                    Text(
                        text = data.title.asString(),
                        style = MaterialTheme.typography.bodyMedium.copy(
                            color = MaterialTheme.colorScheme.onSurface,
                            fontSize = 16.sp,
                            fontWeight = FontWeight(600),
                            lineHeight = 20.8.sp,
                        ),
                    )
                    Spacer(modifier = Modifier.height(4.dp))
                    Text(
                        text = data.message.asString(),
                        style = MaterialTheme.typography.bodyMedium.copy(
                            color = MaterialTheme.colorScheme.onSurface.copy(alpha = 0.5f),
                            fontSize = 12.sp,
                            fontWeight = FontWeight(400),
                            lineHeight = 14.4.sp,
                        ),
                    )
                    Spacer(modifier = Modifier.height(20.dp))
                    // The label comes from a resource id carried in the data, so the subscription
                    // data decides the button's wording.
                    AccentButton(
                        text = stringResource(data.paymentButtonLabelRes),
                        modifier = Modifier.fillMaxWidth(),
                        onClick = onShowPayment,
                    )
                    if (data.loginAsGuestAvailable) {
                        SecondButton(
                            text = stringResource(R.string.profile_login_as_guest_label),
                            onClick = openGuestPayment,
                        )
                    }
                }
            }
        }
        return Unit
    }
}
