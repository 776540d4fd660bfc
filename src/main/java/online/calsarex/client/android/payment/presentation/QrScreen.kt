/*
 * Compose screens for paying: a QR screen, a tariff screen with a Google Pay button, and a screen
 * that shows a payment page in a WebView. None of them holds payment logic. Each draws what it is
 * given in UiState or a URL and reports every tap as a PaymentAction through the one onAction
 * callback. All three screens send ScreenOpened on each ON_RESUME, so returning from another app
 * reports the screen again. The web screen keeps a stack of popup WebViews that the page opens,
 * draws only the newest over the main page, and destroys popups as they are closed.
 */
package online.calsarex.client.android.payment.presentation

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.os.Message
import android.view.ViewGroup
import android.webkit.CookieManager
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.activity.compose.BackHandler
import androidx.activity.compose.LocalActivity
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.viewinterop.AndroidView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.LifecycleEventEffect
import awg.feature.payment.presentation.model.FeaturesPosition
import com.vpneko.client.android.R
import online.calsarex.client.android.SingleActivity
import online.calsarex.client.android.uikit.view.QrCodeImage
import online.calsarex.client.android.uikit.view.AccentButton
import online.calsarex.client.android.uikit.view.ThirdButton
import online.calsarex.client.android.uikit.view.TransparentButton
import vpn.base.presentation.VpnnEffect
import androidx.compose.foundation.layout.size
import vpn.uikit.view.TariffCard
import vpn.uikit.view.TariffSwitcher

/**
 * Secondary payment button with a transparent container, so only its label shows against the
 * background.
 */
@Composable
fun AnotherPaymentButton(modifier: Modifier, onClick: () -> Unit) =
    Button(
        onClick = onClick,
        modifier = modifier,
        shape = RoundedCornerShape(dimensionResource(R.dimen.accent_button_corner_radius)),
        colors = ButtonDefaults.buttonColors(
            containerColor = Color.Transparent,
            contentColor = MaterialTheme.colorScheme.onTertiary
        )
    ) {
        // The explicit primary text colour wins over the button's onTertiary contentColor, which
        // this label therefore never uses.
        Text(stringResource(R.string.another_payment), color = MaterialTheme.colorScheme.primary, fontSize = 18.sp)
    }

/**
 * The main pay button; enabled and isLoading are independent, so a loading button stays clickable
 * unless the caller also passes enabled = false.
 */
@Composable
fun GPayButton(modifier: Modifier, enabled: Boolean = true, isLoading: Boolean = false, onClick: () -> Unit) =
    Button(
        onClick = onClick,
        modifier = modifier,
        shape = RoundedCornerShape(dimensionResource(R.dimen.accent_button_corner_radius)),
        enabled = enabled,
    ) {
        // While loading, a 30dp spinner replaces the label inside the same button, so the button
        // keeps its size and place.
        if (isLoading) CircularProgressIndicator(Modifier.size(30.dp)) else Text(stringResource(R.string.pay_button_gp), fontSize = 18.sp)
    }

@Composable
fun QrScreen(state: UiState, onAction: (PaymentAction) -> Unit, modifier: Modifier = Modifier) {

    // Runs on every ON_RESUME, not only the first, so coming back from the background sends
    // ScreenOpened again.
    LifecycleEventEffect(event = Lifecycle.Event.ON_RESUME, onEvent = {
        onAction(PaymentAction.ScreenOpened)
    })

    Column(
        modifier = Modifier.fillMaxSize(),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(64.dp)
                .padding(16.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Image(
                painter = painterResource(R.drawable.app_header_logo),
                contentDescription = "app logo",
            )
        }

        // widthIn(max = 800.dp) before fillMaxWidth keeps the title from stretching across wide
        // screens while filling narrow ones.
        Text(
            text = stringResource(R.string.qr_payment_title),
            modifier = Modifier
                .padding(start = 16.dp, top = 16.dp, end = 16.dp)
                .widthIn(max = 800.dp)
                .fillMaxWidth(),
            color = MaterialTheme.colorScheme.onBackground,
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.headlineSmall
        )

        // weight(1f) gives the QR code all the height left after the header, title and buttons, so
        // the buttons stay at the bottom whatever the screen height.
        QrCodeImage(
            state.url,
            Modifier
                .padding(top = 16.dp)
                .align(Alignment.CenterHorizontally)
                .weight(1f)
                .fillMaxHeight()
        )

        // The row is capped at 800dp, and each button takes weight 0.5f, so the two always split
        // that width evenly.
        Row(
            modifier = Modifier.widthIn(max = 800.dp),
            verticalAlignment = Alignment.Top,
            horizontalArrangement = Arrangement.Start,
        ) {
            // Confirm only reports ConfirmPayment; the screen itself does not check anything
            // before sending it.
            AccentButton(
                text = stringResource(R.string.qr_payment_confirm),
                color = MaterialTheme.colorScheme.primary,
                modifier = Modifier
                    .padding(start = 16.dp, top = 24.dp, end = 8.dp, bottom = 12.dp)
                    .weight(0.5f)
                    .fillMaxWidth(),
                onClick = { onAction(PaymentAction.ConfirmPayment) },
            )
            ThirdButton(
                text = stringResource(R.string.qr_payment_close_button),
                modifier = Modifier
                    .padding(start = 8.dp, top = 24.dp, end = 16.dp, bottom = 12.dp)
                    .weight(0.5f)
                    .fillMaxWidth(),
                onClick = { onAction(PaymentAction.Close) },
            )
        }
    }
}

@Composable
fun GooglePayScreen(state: UiState, effect: VpnnEffect, onAction: (PaymentAction) -> Unit) {
    // The `as` cast throws if the host activity is of another type or is missing, so this screen
    // can only run inside SingleActivity.
    val activity: SingleActivity = LocalActivity.current as SingleActivity

    DisposableEffect(Unit) {
        onDispose {
        }
    }

    // Sends ScreenOpened on each resume, as the other screens do.
    LifecycleEventEffect(Lifecycle.Event.ON_RESUME) {
        onAction(PaymentAction.ScreenOpened)
    }

    // When the screen first appears both ON_START and ON_RESUME fire, so onAction receives two
    // events.
    LifecycleEventEffect(Lifecycle.Event.ON_START) {
        // LoadTariffs needs the activity, which is passed on with the action; since this runs on
        // every ON_START, tariffs are requested again after each return from the background.
        onAction(PaymentAction.LoadTariffs(activity))
    }

    LaunchedEffect(effect) {
    }

    Column(horizontalAlignment = Alignment.Start, modifier = Modifier.background(MaterialTheme.colorScheme.background)) {
        Header(
            onBackClick = { onAction(PaymentAction.Close) },
            onSupportClick = { onAction(PaymentAction.Support) },
        )

        Box(
            modifier = Modifier.fillMaxSize().background(MaterialTheme.colorScheme.background),
            contentAlignment = Alignment.TopStart
        ) {
            // While state.isLoading is true only a centred spinner is drawn, and the whole tariff
            // content is left out until it turns false.
            if (state.isLoading) {
                CircularProgressIndicator(
                    modifier = Modifier.align(Alignment.Center),
                    color = MaterialTheme.colorScheme.primary
                )
            } else ScreenContent(state, onAction)
        }
    }
}

/**
 * Top bar with back on the left and support on the right, kept apart by SpaceBetween.
 */
@Composable
fun Header(onBackClick: () -> Unit, onSupportClick: () -> Unit) {
    Row(
        modifier = Modifier.fillMaxWidth().height(46.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.SpaceBetween,
    ) {
        // padding comes before clickable, so only the icon itself is the touch target, not the
        // 26dp margin around it.
        Image(
            painter = painterResource(R.drawable.ic_back),
            contentDescription = null,
            modifier = Modifier
                .padding(start = 26.dp)
                .clickable(onClick = onBackClick),
        )
        Image(
            painter = painterResource(R.drawable.ic_top_bar_support),
            contentDescription = null,
            modifier = Modifier
                .padding(end = 26.dp)
                .clickable(onClick = onSupportClick),
        )
    }
}

/**
 * One feature line: a check mark and its text, aligned to the top so long text wraps under itself
 * beside the icon.
 */
@Composable
fun ListItem(text: String, modifier: Modifier) {
    Row(
        modifier = modifier,
        verticalAlignment = Alignment.Top,
        horizontalArrangement = Arrangement.Start
    ) {
        // SrcIn tinting keeps the drawable's shape and alpha but replaces its colours with the
        // theme's primary colour.
        Image(
            modifier = Modifier.padding(end = 8.dp),
            painter = painterResource(R.drawable.paywall_check),
            contentDescription = null,
            colorFilter = ColorFilter.tint(MaterialTheme.colorScheme.primary, BlendMode.SrcIn)
        )
        Text(
            text = text,
            style = TextStyle(color = MaterialTheme.colorScheme.onBackground, fontSize = 16.sp, fontWeight = FontWeight(400))
        )
    }
}

/**
 * Draws the tariff choice from UiState, top to bottom: title, features and group switcher, tariff
 * cards, then the pay, restore and legal links, all in one scrolling column.
 */
@Composable
fun ScreenContent(
    state: UiState,
    onAction: (PaymentAction) -> Unit,
) {
    // Same cast as in GooglePayScreen; Pay and Restore need the activity, so it is captured here
    // for their actions.
    val activity: SingleActivity = LocalActivity.current as SingleActivity
    val tariffBlockData = state.tariffBlockData
    val tariffCardList = state.tariffCardList
    val tariffGroupList = state.tariffGroupList
    val featuresList = state.featuresList

    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(horizontal = 16.dp)
            .verticalScroll(rememberScrollState()),
        horizontalAlignment =  Alignment.Start,
    ) {
        Text(
            text = tariffBlockData.title,
            modifier = Modifier
                .padding(top = 14.dp, bottom = 12.dp),
            style = TextStyle(color = MaterialTheme.colorScheme.onBackground, fontSize = 26.sp)
        )
        // ABOVE_GROUP puts the feature list before the group switcher; any other position draws
        // the switcher first and the features after it.
        if (tariffBlockData.featuresPosition == FeaturesPosition.ABOVE_GROUP) {
            featuresList.forEach { ListItem(it, Modifier.padding(top = 12.dp)) }

            // The switcher appears only with two or more groups; its count comes from
            // tariffBlockData.groupList, while its labels come from state.tariffGroupList.
            if (tariffBlockData.groupList.size > 1)
                TariffSwitcher(
                    tariffGroupList.map { it.title },
                    state.selectedTariffGroup,
                    modifier = Modifier
                        .padding(top = 12.dp)
                        .height(40.dp)
                        .fillMaxWidth(),
                    onSelect = { onAction(PaymentAction.SelectTariffGroup(it)) }
                )
        } else {
            // Same switcher and rule as above; only its place relative to the feature list
            // differs.
            if (tariffBlockData.groupList.size > 1)
                TariffSwitcher(
                    tariffGroupList.map { it.title },
                    state.selectedTariffGroup,
                    modifier = Modifier
                        .padding(top = 12.dp)
                        .height(40.dp)
                        .fillMaxWidth(),
                    onSelect = { onAction(PaymentAction.SelectTariffGroup(it)) }
                )

            featuresList.forEach { ListItem(it, Modifier.padding(top = 12.dp)) }
        }

        // Cards are selected by list index: with selectedTariffCard = 1 the second card is
        // highlighted, and a value outside 0 until size highlights none.
        tariffCardList.forEachIndexed { index, it ->
            TariffCard(
                name = it.name,
                currentPrice = it.price,
                previousPrice = stringResource(R.string.price_per_month, it.pricePerMonth),
                caption = it.discount,
                selected = index == state.selectedTariffCard,
                modifier = Modifier.padding(bottom = 10.dp),
                onClick = { onAction(PaymentAction.SelectTariffCard(index)) },
            )
        }

        Spacer(Modifier.weight(1f))

        Spacer(Modifier.height(20.dp))

        // Pay stays disabled while there are no tariff cards, so Pay is never sent for an empty
        // list.
        GPayButton(
            modifier = Modifier.fillMaxWidth().height(50.dp),
            onClick = { onAction(PaymentAction.Pay(activity)) },
            enabled = tariffCardList.isNotEmpty()
        )
        // The alternative payment button is added only when state.isHybrid is true.
        if (state.isHybrid) AnotherPaymentButton(
            modifier = Modifier.fillMaxWidth().height(50.dp),
            onClick = { onAction(PaymentAction.OtherPayment) }
        )

        // Restore also carries the activity, like Pay and LoadTariffs.
        TransparentButton(
            text = stringResource(R.string.restore_button),
            modifier = Modifier.padding(top = 8.dp).fillMaxWidth(),
            onClick = { onAction(PaymentAction.Restore(activity)) }
        )
        // The policy and rules texts act as links: each is clickable across the full width and
        // only sends its action.
        Text(
            stringResource(R.string.main_policy_bottom_sheet_policy_button),
            Modifier
                .padding(top = 12.dp)
                .clickable(onClick = { onAction(PaymentAction.OpenPolicy) })
                .fillMaxWidth(),
            style = TextStyle(
                color = MaterialTheme.colorScheme.onBackground,
                fontSize = 12.sp,
                fontWeight = FontWeight(400),
                textAlign = TextAlign.Center
            )
        )
        Text(
            stringResource(R.string.main_policy_bottom_sheet_rules_button),
            Modifier
                .padding(bottom = 20.dp)
                .clickable(onClick = { onAction(PaymentAction.OpenRules) })
                .fillMaxWidth(),
            style = TextStyle(
                color = MaterialTheme.colorScheme.onBackground,
                fontSize = 12.sp,
                fontWeight = FontWeight(400),
                textAlign = TextAlign.Center
            )
        )
    }
}

/**
 * Shows the payment page at url in a WebView and lets the page open popup windows; each popup is
 * another WebView built the same way and stacked above the page.
 */
@SuppressLint("UseKtx")
@Composable
fun WebScreen(
    url: String,
    onAction: (PaymentAction) -> Unit,
) {
    val activity: Activity? = LocalActivity.current
    DisposableEffect(Unit) {
        onDispose {
        }
    }

    LifecycleEventEffect(Lifecycle.Event.ON_RESUME) {
        onAction(PaymentAction.ScreenOpened)
    }
    // Starts true; each page load that finishes in any WebView made here, popups included, sets it
    // to false.
    val loading = remember { mutableStateOf(true) }
    // popup windows opened by the page, newest last
    val webViews = remember { SnapshotStateList<WebView>() }
    // A dropped popup is taken off its holder and destroyed, so its page stops.
    fun dropPopup(popup: WebView) {
        (popup.parent as? ViewGroup)?.removeView(popup)
        // The popup is detached from its parent first, so it is out of the view tree before it is
        // destroyed.
        popup.destroy()
    }
    // Back is taken over only while at least one popup is open; with popups A then B, the first
    // back drops B and shows A, the next drops A and shows the main page, and after that back
    // works as usual.
    BackHandler(webViews.isNotEmpty(), onBack = {
        dropPopup(webViews.removeAt(webViews.lastIndex))
    })

    // Each WebView gets its own client object; its only job is to clear the loading flag when a
    // page finishes.
    fun makeWebClient() = object : WebViewClient() {
        override fun onPageFinished(view: WebView?, pageUrl: String?) {
            super.onPageFinished(view, pageUrl)
            loading.value = false
        }
    }

    // Takes the view factory as a parameter so that popups are built by the same makeWebView as
    // the main page.
    fun makeChromeClient(makeView: (Context) -> WebView, context: Context) = object : WebChromeClient() {
        override fun onCreateWindow(
            view: WebView?,
            isDialog: Boolean,
            isUserGesture: Boolean,
            resultMsg: Message?
        ): Boolean {
            // Without a WebViewTransport in the message no popup can be handed back, so returning
            // false tells the WebView that no window was created.
            val transport = resultMsg?.obj as? WebView.WebViewTransport ?: return false
            val popup = makeView(context)
            // Pushing the popup onto the state list makes it the newest entry, which recomposes
            // the screen and shows it over the page.
            webViews.add(popup)
            // The transport must hold the popup before sendToTarget, because sending the message
            // is what makes the page load its new window into that view.
            transport.webView = popup
            resultMsg.sendToTarget()
            return true
        }

        override fun onCloseWindow(window: WebView?) {
            // remove returns false for a view that is not in the stack, such as the main page
            // closing itself, so only tracked popups are dropped and destroyed.
            window?.let { if (webViews.remove(it)) dropPopup(it) }
        }
    }

    // setSupportMultipleWindows(true) is what makes the page's new windows reach onCreateWindow,
    // and javaScriptCanOpenWindowsAutomatically lets scripts open them without a user tap.
    @SuppressLint("SetJavaScriptEnabled")
    fun makeWebView(context: Context): WebView = WebView(context).apply {
        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        settings.javaScriptEnabled = true
        settings.javaScriptCanOpenWindowsAutomatically = true
        settings.setSupportMultipleWindows(true)
        settings.domStorageEnabled = true

        webViewClient = makeWebClient()
        val webView = this
        // Every popup gets its own chrome client built from this same factory, so a popup can open
        // further popups, which stack in the same list.
        webChromeClient = makeChromeClient({ makeWebView(it) }, context)
        // CookieManager is one instance for the whole app, so setAcceptCookie affects every
        // WebView, while third-party cookies are turned on per view, here for this one.
        CookieManager.getInstance().apply {
            setAcceptCookie(true)
            setAcceptThirdPartyCookies(webView, true)
        }
    }

    Scaffold(
        modifier = Modifier.fillMaxSize(),
        topBar = {
            Image(
                painter = painterResource(R.drawable.ic_back),
                contentDescription = null,
                modifier = Modifier
                    .padding(start = 26.dp)
                    .clickable(onClick = { onAction(PaymentAction.WebPaymentClosed) }),
            )
        },
    ) { paddingValues ->
        Box(modifier = Modifier.padding(paddingValues).fillMaxSize()) {
            // The main page view is built once by the factory and lives below any popup in the
            // Box.
            AndroidView(
                factory = { context -> makeWebView(context) },
                modifier = Modifier.fillMaxSize(),
                // The link may arrive after the first draw: each new link is loaded when it comes.
                update = { webView -> webView.loadUrl(url) },
                // Leaving the screen destroys the page and the popups still open.
                onRelease = { webView -> webViews.forEach { it.destroy() }; webView.destroy() }
            )
            // Only the newest popup is drawn, above the main page because it comes later in the
            // Box; older popups stay in the list but are not drawn.
            webViews.lastOrNull()?.let { popup ->
                key(popup) {
                    // The factory hands back the existing popup and sets no onRelease, so removing
                    // it from composition does not destroy it; only dropPopup or the main view's
                    // onRelease does.
                    AndroidView(factory = { popup }, modifier = Modifier.fillMaxSize())
                }
            }
        }
    }
}
