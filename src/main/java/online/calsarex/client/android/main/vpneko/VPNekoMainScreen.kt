/*
 * Draws the VPNeko main screen from a VPNekoMainScreenState and turns taps, back presses and
 * lifecycle starts into MainAction values passed to onAction, so the view model makes the
 * decisions. One-shot Event values are handled in a LaunchedEffect, which shows toasts and
 * navigates through MainNavigator, checking login on NavigateBack. The Scaffold picks its bottom
 * bar and background image from the state, and the connect button sits at the bottom of the body.
 * The exit dialog, the two premium screens and the final ad sheet follow, and that sheet reuses
 * TwoActionCardContent.
 */
package online.calsarex.client.android.main.vpneko

import android.widget.Toast
import androidx.activity.compose.BackHandler
import androidx.activity.compose.LocalActivity
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalUriHandler
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.lifecycle.compose.LifecycleStartEffect
import androidx.navigation.NavBackStackEntry
import com.vpneko.client.android.R
import online.calsarex.client.android.SingleActivity
import online.calsarex.client.android.core.Event
import online.calsarex.client.android.main.domain.MainUseCase
import online.calsarex.client.android.main.navigation.MainNavigator
import online.calsarex.client.android.main.presentation.base.CloseExitDialog
import online.calsarex.client.android.main.presentation.base.ConnectionState
import online.calsarex.client.android.main.presentation.base.LogOut
import online.calsarex.client.android.main.presentation.base.MainAction
import online.calsarex.client.android.main.presentation.base.ShowExitDialog
import online.calsarex.client.android.navigation.LoginGraph
import online.calsarex.client.android.navigation.NavigateBack
import org.koin.compose.koinInject
import org.koin.compose.viewmodel.koinViewModel

/** The VPNeko main screen: top bar, connect button with the cat, subscription and ad bars. */
@Composable
fun VPNekoMainScreen(
    state: VPNekoMainScreenState,
    event: Event,
    onAction: (MainAction) -> Unit,
) {
    // LocalActivity can be null, but the start effect below casts it to SingleActivity without a
    // check, so this screen must be hosted in a SingleActivity; the rewarded-ad effect instead
    // skips showing when it is null.
    val activity = LocalActivity.current
    val context = LocalContext.current
    // Resolved from Koin here because the event handler below navigates and checks login itself,
    // without going through onAction.
    val navigator = koinInject<MainNavigator>()
    val useCase = koinInject<MainUseCase>()
    // Remembered so the same FocusRequester reaches MainContent on every recomposition; a new one
    // each time would lose any request made on the old instance.
    val focusRequester = remember { FocusRequester() }
    // Keyed on the event: an event not equal to the previous one restarts the block, an equal one
    // does not run it again, and a restart cancels a handler still suspended in awaitLogin.
    LaunchedEffect(event) {
        // Only Toast and Navigate are handled. Because && short-circuits, awaitLogin runs only for
        // NavigateBack: NavigateBack with awaitLogin() false goes to LoginGraph, while
        // NavigateBack with true and every other destination pass through unchanged.
        when (event) {
            is Event.Toast -> Toast.makeText(context, event.messageRes, Toast.LENGTH_SHORT).show()
            // Signed out (after LogOut), leaving main leads to login, as the profile's logout does.
            is Event.Navigate -> navigator.navigateToRoute(
                if (event.destination == NavigateBack && !useCase.awaitLogin()) LoginGraph else event.destination
            )
            else -> Unit
        }
    }
    // System back never pops this screen directly; it only sends ShowExitDialog, and leaving
    // happens through the actions VPNekoExitDialog sends.
    BackHandler { onAction(ShowExitDialog) }
    // Each start of the screen sends OnStart: the payment delegate starts and the account loads.
    LifecycleStartEffect(Unit, effects = VPNekoMainScreenStartEffect({ onAction(it as MainAction) }, activity as SingleActivity, 0))
    // A loaded rewarded ad is shown at once; its reward connects the guest.
    val rewardedAd = state.adWrapper?.rewardedAd
    // Keyed on the ad instance, so each loaded ad is shown once. Recomposing with the same ad does
    // nothing, and a null ad, such as a wrapper holding only fallbackUrl, shows nothing here.
    LaunchedEffect(rewardedAd) {
        if (rewardedAd != null && activity != null) {
            // The listener is attached before show, so events raised while the ad is on screen
            // already reach it.
            rewardedAd.setAdEventListener(VPNekoMainAdEventListener(activity, onAction))
            rewardedAd.show(activity)
        }
    }
    Scaffold(
        topBar = {
            Row(
                modifier = Modifier.fillMaxWidth().padding(horizontal = 8.dp, vertical = 8.dp),
                horizontalArrangement = Arrangement.SpaceBetween,
            ) {
                // Both top-bar icons receive connectionState and are rebuilt when it changes; the
                // second argument tells them apart, 0 for support and 1 for profile.
                IconButton(
                    onClick = { onAction(MainAction.NavigateToSupport) },
                    modifier = Modifier.semantics { contentDescription = "support" },
                ) { VPNekoMainScreenTopBarIcon(state.connectionState, 0).invoke() }
                IconButton(
                    onClick = { onAction(MainAction.NavigateToProfile) },
                    modifier = Modifier.semantics { contentDescription = "profile" },
                ) { VPNekoMainScreenTopBarIcon(state.connectionState, 1).invoke() }
            }
        },
        bottomBar = {
            when {
                // Branch order sets priority: an expired subscription shows the payment bar even
                // when showAdsBottomBar is true, the ads bar appears only when the subscription is
                // not expired, and otherwise a spacer keeps a 16 dp bottom gap.
                state.subscriptionStatus == VPNekoMainScreenState.SubscriptionStatus.EXPIRED ->
                    SubscriptionExpiredBottomBar(Modifier.fillMaxWidth(), { onAction(MainAction.NavigateToPayment) })
                state.showAdsBottomBar ->
                    AdsBottomBar(Modifier.fillMaxWidth(), state.adsTimer, { onAction(MainAction.NavigateToPayment) })
                else -> BottomPlaceholder()
            }
        },
    ) { innerPadding ->
        Box(Modifier.fillMaxSize().padding(innerPadding)) {
            // Only CONNECTED gets the on image; UP, TOGGLE, LOADING and DOWN all use the off
            // image. As the Box's first child, the image is drawn under the column.
            Image(
                painter = painterResource(
                    if (state.connectionState == ConnectionState.CONNECTED) R.drawable.bg_main_vpn_on else R.drawable.bg_main_vpn_off
                ),
                contentDescription = null,
                modifier = Modifier.fillMaxWidth().padding(16.dp).align(Alignment.TopCenter),
                contentScale = ContentScale.Fit,
            )
            Column(Modifier.fillMaxSize(), horizontalAlignment = Alignment.CenterHorizontally) {
                SubscriptionInfo(state)
                // The button is disabled while an ad loads, whatever isConnectButtonEnabled says:
                // true combined with loadingAd true gives false. isLandscape is fixed to false
                // here, so the button spans the full width.
                MainContent(
                    connectionState = state.connectionState,
                    isConnectButtonEnabled = state.isConnectButtonEnabled && !state.loadingAd,
                    isSubscriptionExpired = state.subscriptionStatus == VPNekoMainScreenState.SubscriptionStatus.EXPIRED,
                    onConnectClick = { onAction(MainAction.OnConnectButtonClick) },
                    focusRequester = focusRequester,
                    isLandscape = false,
                )
            }
            if (state.loadingAd) CircularProgressIndicator(Modifier.align(Alignment.Center))
        }
    }
    // Composed as a sibling after the Scaffold rather than inside it. It stays until the state
    // clears isPolicyBottomSheetVisible, because accepting only sends AcceptPolicies.
    if (state.isPolicyBottomSheetVisible) {
        PoliciesSheet(state, { onAction(MainAction.AcceptPolicies) })
    }
}

@Composable
private fun SubscriptionInfo(state: VPNekoMainScreenState) {
    // Nothing is shown until subscription data loads, so the state's defaults never reach the
    // screen.
    if (!state.subscriptionDataLoaded) return
    // Shows the enum constant's name as written in code, not a string resource, so it is never
    // translated.
    Text(text = state.subscriptionStatus.name, style = MaterialTheme.typography.titleMedium)
    // Days left are hidden once expired; for every other status they show, even when the count is
    // 0.
    if (state.subscriptionStatus != VPNekoMainScreenState.SubscriptionStatus.EXPIRED) {
        Text(text = stringResource(R.string.main_days_left_label, state.subscriptionDaysLeft))
    }
    // The paid-until line depends only on a date label being set, not on the status.
    if (state.subscriptionExpireDateLabel.isNotEmpty()) {
        Text(text = stringResource(R.string.main_paid_until_label, state.subscriptionExpireDateLabel))
    }
}

/** The connect button with the cat above it, filling the rest of the screen. */
@Composable
fun MainContent(
    connectionState: ConnectionState,
    isConnectButtonEnabled: Boolean,
    isSubscriptionExpired: Boolean,
    onConnectClick: () -> Unit,
    focusRequester: FocusRequester,
    isLandscape: Boolean,
) {
    // BottomCenter anchors the button composite to the bottom of the space left under the
    // subscription info.
    Box(Modifier.fillMaxSize(), contentAlignment = Alignment.BottomCenter) {
        // In landscape the composite takes half the width; otherwise it takes the full width.
        VPNekoConnectButtonComposite(
            connectionState, isConnectButtonEnabled, isSubscriptionExpired, onConnectClick, focusRequester,
            if (isLandscape) Modifier.fillMaxWidth(.5f) else Modifier.fillMaxWidth(),
        )
    }
}

@Composable
fun VPNekoConnectButtonComposite(
    connectionState: ConnectionState,
    isConnectButtonEnabled: Boolean,
    isSubscriptionExpired: Boolean,
    onClick: () -> Unit,
    focusRequester: FocusRequester,
    modifier: Modifier,
) {
    // Remembered once, so the content class gets the same state object on every recomposition of
    // this function.
    val contentTracker = remember { mutableStateOf(Unit) }
    ConstraintLayout(modifier) {
        // Argument order differs from this function's: enabled comes before the connection state
        // and isSubscriptionExpired comes last. `this` passes the ConstraintLayout scope, so the
        // content can constrain its parts inside this layout.
        VPNekoConnectButtonCompositeContent(
            contentTracker, this, {}, isConnectButtonEnabled, connectionState, onClick, focusRequester,
            isSubscriptionExpired,
        ).Content()
    }
}

@Composable
fun VPNekoConnectButton(
    enabled: Boolean,
    state: ConnectionState,
    onClick: () -> Unit,
    modifier: Modifier,
) {
    Button(onClick = onClick, enabled = enabled, modifier = modifier.height(56.dp)) {
        Text(
            text = when (state) {
                ConnectionState.CONNECTED, ConnectionState.UP -> stringResource(R.string.main_disconnect_button_label)
                ConnectionState.TOGGLE, ConnectionState.LOADING -> stringResource(R.string.main_connecting_label)
                ConnectionState.DOWN -> stringResource(R.string.connect_button_sate_connect)
            },
        )
    }
}

@Composable
fun SubscriptionExpiredBottomBar(modifier: Modifier, onClick: () -> Unit) {
    // The 16 dp padding is added inside whatever the caller's modifier sets, which is full width
    // in the bottom bar slot.
    Column(modifier.padding(16.dp), horizontalAlignment = Alignment.CenterHorizontally) {
        Text(stringResource(R.string.main_subscription_expired_label), textAlign = TextAlign.Center)
        PaymentButton(stringResource(R.string.main_subscription_expired_button_label), onClick)
    }
}

@Composable
fun PaymentButton(text: String, onClick: () -> Unit) {
    // Full width is set before the top padding, so the 8 dp gap sits above the button and
    // separates it from the text.
    Button(onClick = onClick, modifier = Modifier.fillMaxWidth().padding(top = 8.dp)) { Text(text) }
}

/** The guest's free time left and the way to premium. */
@Composable
fun AdsBottomBar(modifier: Modifier, message: String, onOpenSubscription: () -> Unit) {
    // The background is applied before the padding, so the white rounded area includes the 16 dp
    // inset. SpaceBetween keeps the timer text at the start and the button at the end.
    Row(
        modifier.background(Color.White, RoundedCornerShape(16.dp)).padding(16.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(message)
        TextButton(onClick = onOpenSubscription) { Text(stringResource(R.string.main_ads_bottom_bar_button_label)) }
    }
}

@Composable
fun BottomPlaceholder() {
    Spacer(Modifier.height(16.dp))
}

@Composable
private fun PoliciesSheet(state: VPNekoMainScreenState, onAccept: () -> Unit) {
    val uriHandler = LocalUriHandler.current
    // A 40% black scrim fills the screen and pins the sheet to the bottom. It has no click handler
    // of its own, so the accept button is the only way out shown here.
    Box(Modifier.fillMaxSize().background(Color.Black.copy(alpha = .4f)), contentAlignment = Alignment.BottomCenter) {
        Column(
            Modifier.fillMaxWidth().background(Color.White, RoundedCornerShape(topStart = 24.dp, topEnd = 24.dp)).padding(16.dp),
        ) {
            Text(state.privacyPolicyAgreementSheetMessage)
            TextButton(onClick = { uriHandler.openUri(state.termsLink) }) { Text(stringResource(R.string.main_policies_terms_label)) }
            TextButton(onClick = { uriHandler.openUri(state.privacyPolicyLink) }) { Text(stringResource(R.string.main_policies_privacy_label)) }
            Button(onClick = onAccept, modifier = Modifier.fillMaxWidth()) { Text(stringResource(R.string.main_policies_accept_button_label)) }
        }
    }
}

/** ExitDialogDestination over main, on main's view model: Log out sends LogOut; Cancel, Back or a tap outside CloseExitDialog. */
@Composable
fun VPNekoExitDialog(mainEntry: NavBackStackEntry) {
    // Passing mainEntry as the store owner returns the view model instance the main screen already
    // holds, not one scoped to the dialog's own entry that would start from fresh state.
    val onAction = koinViewModel<VPNekoMainViewModel>(viewModelStoreOwner = mainEntry)::onAction
    AlertDialog(
        onDismissRequest = { onAction(CloseExitDialog) },
        confirmButton = { TextButton(onClick = { onAction(LogOut) }) { Text(stringResource(R.string.main_exit_dialog_confirm)) } },
        dismissButton = { TextButton(onClick = { onAction(CloseExitDialog) }) { Text(stringResource(R.string.main_exit_dialog_cancel)) } },
        title = { Text(stringResource(R.string.main_exit_dialog_title)) },
    )
}

@Composable
fun VPNekoPremiumAppliedNotificationScreen(onClose: () -> Unit) {
    Column(Modifier.fillMaxSize().padding(24.dp), verticalArrangement = Arrangement.Center, horizontalAlignment = Alignment.CenterHorizontally) {
        Text(stringResource(R.string.main_premium_applied_title), style = MaterialTheme.typography.headlineSmall)
        Text(stringResource(R.string.main_premium_applied_message), textAlign = TextAlign.Center)
        // The close button reuses the exit dialog's cancel label.
        Button(onClick = onClose, modifier = Modifier.fillMaxWidth().padding(top = 24.dp)) { Text(stringResource(R.string.main_exit_dialog_cancel)) }
    }
}

@Composable
fun VPNekoPremiumAdScreen(onClose: () -> Unit, onOpenPayment: () -> Unit) {
    Column(Modifier.fillMaxSize().padding(24.dp), verticalArrangement = Arrangement.Center, horizontalAlignment = Alignment.CenterHorizontally) {
        Text(stringResource(R.string.main_premium_ad_title), style = MaterialTheme.typography.headlineSmall)
        Text(stringResource(R.string.main_premium_ad_message), textAlign = TextAlign.Center)
        // The payment button reuses the final ad sheet's button label.
        Button(onClick = onOpenPayment, modifier = Modifier.fillMaxWidth().padding(top = 24.dp)) {
            Text(stringResource(R.string.main_ad_final_bottom_sheet_button_label))
        }
        TextButton(onClick = onClose) { Text(stringResource(R.string.main_exit_dialog_cancel)) }
    }
}

/** The sheet after a watched full-screen ad: title, two-colour message, close icon ([onDismiss]) and the premium button ([onConfirm]). */
@Composable
fun AdFinalBottomSheet(onConfirm: () -> Unit, onDismiss: () -> Unit) {
    // Same scrim and rounded sheet as the policies sheet, but with only vertical padding, because
    // variant 0 of TwoActionCardContent pads its row and button horizontally by 16 dp itself.
    Box(Modifier.fillMaxSize().background(Color.Black.copy(alpha = .4f)), contentAlignment = Alignment.BottomCenter) {
        Column(
            Modifier.fillMaxWidth().background(Color.White, RoundedCornerShape(topStart = 24.dp, topEnd = 24.dp)).padding(vertical = 16.dp),
        ) {
            // Variant 0 selects the final ad layout; onConfirm goes in as onFirstAction and
            // onDismiss as onSecondAction.
            TwoActionCardContent(onConfirm, onDismiss, 0).Content()
        }
    }
}
