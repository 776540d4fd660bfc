/*
 * Draws the profile screen with Jetpack Compose from one CommonProfileScreenState, and reports
 * every user interaction through a single sendAction callback as a CommonProfileAction. No
 * composable here changes the screen state itself, so a dialog stays open and a new protocol or a
 * retried load appears only after the caller sends back a new state. CommonProfileScreen hooks the
 * activity lifecycle and shows the logout and protocol dialogs from state flags. It then hands the
 * layout to ProfileScreenContent, which picks error, loading, subscription or login content in a
 * fixed order. Domain text arrives as ProfileText and is turned into strings by asString while
 * composing.
 */
package online.calsarex.client.android.profile.presentation

import androidx.activity.compose.LocalActivity
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.KeyboardArrowDown
import androidx.compose.material.icons.filled.KeyboardArrowUp
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.compose.LifecycleStartEffect

import awg.share.data_store.models.ProtocolMode
import awg.uikit.view.StyledButton
import awg.uikit.view.StyledButtonHeight
import awg.uikit.view.StyledButtonRadius
import awg.uikit.view.StyledButtonVariant

import com.vpneko.client.android.R

import online.calsarex.client.android.SingleActivity
import online.calsarex.client.android.payment.DefinitionLambda
import online.calsarex.client.android.profile.ProfileAction
import online.calsarex.client.android.profile.ProfileMenuAction
import online.calsarex.client.android.profile.domain.ProfileData
import online.calsarex.client.android.profile.domain.ProfileMenuItemData
import online.calsarex.client.android.profile.domain.ProfileText
import online.calsarex.client.android.profile.domain.SubscriptionData
import online.calsarex.client.android.profile.domain.SubscriptionStatus
import online.calsarex.client.android.uikit.AlertDialogTitle
import online.calsarex.client.android.uikit.buttonText
import online.calsarex.client.android.uikit.view.Header
import online.calsarex.client.android.uikit.view.SecondButton

import vpn.uikit.view.LoadingDots

/**
 * Entry composable for the screen. It owns no state, reads everything from state, and forwards
 * each event to sendAction.
 */
@Composable
fun CommonProfileScreen(
    state: CommonProfileScreenState,
    sendAction: (CommonProfileAction) -> Unit,
) {
    // The cast needs the screen to be hosted by SingleActivity. With any other activity, or with
    // no activity at all, this line throws.
    val activity = LocalActivity.current as SingleActivity
    // Runs on every ON_START, so OnStart is sent again each time the screen returns to the
    // foreground. onStopOrDispose runs on ON_STOP and when the effect leaves composition, so
    // detectScreenshots is true only while the screen is started.
    LifecycleStartEffect(Unit) {
        activity.detectScreenshots = true
        sendAction(ProfileAction.OnStart(activity))
        onStopOrDispose {
            activity.detectScreenshots = false
        }
    }

    // The dialog is shown only while the flag is set. Both buttons just send an action, so it
    // closes only once the caller clears showLogoutDialog.
    if (state.showLogoutDialog) {
        LogoutDialog(
            onDismiss = { sendAction(CommonProfileAction.DismissLogout) },
            onConfirm = { sendAction(CommonProfileAction.ConfirmLogout) },
        )
    }

    // Any non-null protocolChangeConfirm opens the dialog, but its value is not passed in. Confirm
    // and dismiss only send actions, so the dialog stays until the field goes back to null.
    if (state.protocolChangeConfirm != null) {
        ProtocolChangeDialog(
            onConfirm = { sendAction(CommonProfileAction.ConfirmProtocolChange) },
            onDismiss = { sendAction(CommonProfileAction.DismissProtocolChange) },
        )
    }

    // The external-link lambda captures the activity found above, so the action carries the
    // activity it was raised from.
    ProfileScreenContent(
        state = state,
        sendAction = sendAction,
        openExternalLink = { sendAction(CommonProfileAction.OpenExternalLink(activity)) },
    )
}


/**
 * Lays out the scrolling body between a fixed header and a fixed bottom bar, choosing what to show
 * from the state flags in a set order.
 */
@Composable
fun ProfileScreenContent(
    state: CommonProfileScreenState,
    sendAction: (CommonProfileAction) -> Unit,
    openExternalLink: () -> Unit,
) {
    // Only the inner Column scrolls. The header and bottom bar stay put, and paddingValues keeps
    // the content from being drawn under them.
    Scaffold(
        containerColor = MaterialTheme.colorScheme.background,
        topBar = {
            Header(
                title = stringResource(R.string.profile_header_title),
                iconBackPainter = painterResource(R.drawable.ic_arrow_left),
                onBack = { sendAction(CommonProfileAction.Back) },
            )
        },
        bottomBar = {
            ProfileBottomBar(
                versionLabel = state.appVersionLabel,
                onTelegramClick = { sendAction(CommonProfileAction.OpenTelegram) },
            )
        },
    ) { paddingValues ->
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(paddingValues)
                .verticalScroll(rememberScrollState()),
        ) {
            // With no profile loaded, a fallback ProfileData with SubscriptionStatus.OFFLINE is
            // shown, so ProfileInfo always has data and colours the status label the OFFLINE way.
            ProfileInfo(
                profileData = state.profile ?: ProfileData(
                    displayName = stringAsProfileText(R.string.profile_offline_title),
                    statusLabel = stringAsProfileText(R.string.profile_offline_status),
                    avatarRes = R.drawable.ic_avatar,
                    subscriptionStatus = SubscriptionStatus.OFFLINE,
                    email = "user@mail.example"
                ),
            )
            // This button depends only on showLoginButton and is drawn before the error check, so
            // it can appear together with the error view.
            if (state.showLoginButton) {
                LoginButton(
                    onClick = { sendAction(CommonProfileAction.Login) },
                )
            }

            // Error outranks every later branch. return@Column leaves only this Column's content
            // lambda, so the loading view, subscription card, protocol selector and menu are
            // skipped. The header, profile info and bottom bar are still drawn. For example,
            // error=true with isLoading=true shows just ErrorView.
            if (state.error) {
                ErrorView(
                    onRetry = { sendAction(CommonProfileAction.Retry) },
                )
                return@Column
            }

            // Loading wins over subscription. The card is shown only when loading is false and
            // subscription is non-null; the last branch covers not loading and no subscription.
            if (state.isLoading) {
                LoadingPlaceholder()
            } else if (state.subscription != null) {
                SubscriptionCard(
                    data = state.subscription,
                    onRenew = { sendAction(CommonProfileAction.RenewSubscription) },
                    onTransfer = { sendAction(CommonProfileAction.TransferSubscription) },
                )

                // The divider is drawn only under the subscription card, separating it from the
                // protocol selector.
                HorizontalDivider(
                    modifier = Modifier
                        .padding(horizontal = 16.dp)
                        .padding(top = 24.dp),
                    thickness = 1.dp,
                    color = MaterialTheme.colorScheme.onBackground.copy(alpha = 0.1f),
                )
            } else {
                // A second login entry point, used whenever there is neither a load in progress
                // nor a subscription.
                LoginButton(
                    onClick = { sendAction(CommonProfileAction.Login) },
                )
            }

            // The selector is drawn in every non-error state, including while loading and with no
            // subscription. isEnabled only controls whether it can be opened.
            ProtocolSelector(
                protocolMode = state.selectedProtocolMode,
                isEnabled = state.isProtocolSelectorEnabled,
                onProtocolModeSelected = { mode ->
                    sendAction(CommonProfileAction.SelectProtocol(mode))
                },
            )

            // The menu needs a subscription. Menu also draws nothing when menuItems is empty.
            if (state.subscription != null) {
                Menu(
                    menuItems = state.menuItems,
                    onItemClick = { sendAction(CommonProfileAction.MenuItemClicked(it)) },
                )
            }
        }
    }
}

/**
 * Shows the avatar, display name and status label in one row. The colour of the status label
 * depends on subscriptionStatus.
 */
@Composable
fun ProfileInfo(
    profileData: ProfileData,
) {
    Row(
        modifier = Modifier
            .padding(start = 16.dp, top = 24.dp, end = 16.dp)
            .fillMaxWidth(),
    ) {
        // A Color.Unspecified tint draws the vector with its own colours instead of tinting it
        // with the content colour.
        Icon(
            imageVector = ImageVector.vectorResource(profileData.avatarRes),
            contentDescription = null,
            tint = Color.Unspecified,
        )
        Spacer(modifier = Modifier.width(12.dp))
        Column {
            Text(
                text = profileData.displayName.asString(),
                style = MaterialTheme.typography.bodyMedium.copy(
                    fontWeight = FontWeight.Medium,
                    fontSize = 14.sp,
                    letterSpacing = 0.14.sp,
                    lineHeight = 18.2.sp,
                ),
                color = MaterialTheme.colorScheme.onBackground,
            )
            Text(
                text = profileData.statusLabel.asString(),
                style = MaterialTheme.typography.bodyMedium.copy(
                    fontWeight = FontWeight.Normal,
                    fontSize = 12.sp,
                    lineHeight = 14.4.sp,
                ),
                color = when (profileData.subscriptionStatus) {
                    // ACTIVE, TRIAL, PREMIUM, GPAY, RENEW_SOON and MISSING all share this one
                    // colour. OFFLINE and GUEST share a second colour, and EXPIRED alone gets a
                    // third.
                    SubscriptionStatus.ACTIVE -> Color(0xFF9747FF)
                    SubscriptionStatus.TRIAL, SubscriptionStatus.PREMIUM, SubscriptionStatus.GPAY -> Color(0xFF9747FF)
                    SubscriptionStatus.RENEW_SOON -> Color(0xFF9747FF)
                    SubscriptionStatus.OFFLINE -> Color(0xFF9B9B9B)
                    SubscriptionStatus.GUEST -> Color(0xFF9B9B9B)
                    SubscriptionStatus.EXPIRED -> Color(0xFFFF7C89)
                    SubscriptionStatus.MISSING -> Color(0xFF9747FF)
                },
            )
        }
    }
}

/**
 * Keeps a fixed 110 dp high slot with the dots centred, so the layout below does not jump much
 * when the card replaces it.
 */
@Composable
fun LoadingPlaceholder() {
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(110.dp)
            .padding(20.dp),
        contentAlignment = Alignment.Center,
    ) {
        LoadingDots()
    }
}

/**
 * Error title, message and a full-width retry button, all centred. Retry only sends the action;
 * clearing state.error is up to the caller.
 */
@Composable
fun ErrorView(
    onRetry: () -> Unit,
) {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(horizontal = 16.dp, vertical = 24.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Text(
            text = stringResource(R.string.profile_error_title),
            style = MaterialTheme.typography.bodyMedium.copy(
                fontWeight = FontWeight(600),
                fontSize = 16.sp,
                lineHeight = 20.8.sp,
            ),
            color = MaterialTheme.colorScheme.onBackground,
        )
        Spacer(modifier = Modifier.height(8.dp))
        Text(
            text = stringResource(R.string.profile_error_message),
            style = MaterialTheme.typography.bodyMedium.copy(
                fontWeight = FontWeight(400),
                fontSize = 14.sp,
                lineHeight = 18.2.sp,
            ),
            color = MaterialTheme.colorScheme.onBackground.copy(alpha = 0.5f),
        )
        Spacer(modifier = Modifier.height(20.dp))
        SecondButton(
            modifier = Modifier.fillMaxWidth(),
            text = stringResource(R.string.profile_error_retry_button_label),
            onClick = onRetry,
        )
    }
}

/**
 * Single tappable text row used by both login branches of ProfileScreenContent.
 */
@Composable
fun LoginButton(
    onClick: () -> Unit,
) {
    Row(
        modifier = Modifier
            .padding(
                start = 16.dp,
                top = 24.dp,
                end = 16.dp,
            )
            .clickable(
                onClick = onClick,
            ),
    ) {
        Text(
            text = stringResource(R.string.profile_login_label),
            style = MaterialTheme.typography.bodyMedium.copy(
                fontWeight = FontWeight.Medium,
                fontSize = 14.sp,
                lineHeight = 18.2.sp,
                letterSpacing = 0.14.sp,
            ),
            color = MaterialTheme.colorScheme.onBackground,
        )
    }
}


/**
 * Lists the menu entries, each sending its own ProfileMenuAction when tapped.
 */
@Composable
fun Menu(
    menuItems: List<ProfileMenuItemData>,
    onItemClick: (ProfileMenuAction) -> Unit,
) {
    // Returns before the padded Column is laid out, so an empty list takes no space at all.
    if (menuItems.isEmpty()) return

    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp),
    ) {
        // Each row applies clickable after its vertical padding, so the 16 dp above and below a
        // label is not part of the tap area.
        menuItems.forEach { item ->
            Row(
                modifier = Modifier
                    .padding(vertical = 16.dp)
                    .clickable(
                        onClick = { onItemClick(item.action) },
                    ),
            ) {
                Text(
                    text = stringResource(item.labelRes),
                    style = MaterialTheme.typography.bodyMedium.copy(
                        fontWeight = FontWeight.Medium,
                        fontSize = 14.sp,
                        lineHeight = 18.2.sp,
                        letterSpacing = 0.14.sp,
                    ),
                    color = MaterialTheme.colorScheme.onBackground.copy(
                        alpha = if (item.isHalfAlpha) 0.5f else 1f,
                    ),
                )
                // The weighted Spacer takes the space left in the row, pushing the optional icon
                // to the row's end.
                Spacer(modifier = Modifier.weight(1f))
                // Items with a null iconRes show only the label.
                item.iconRes?.let {
                    Icon(
                        imageVector = ImageVector.vectorResource(it),
                        contentDescription = null,
                        tint = MaterialTheme.colorScheme.onBackground.copy(
                            alpha = if (item.isHalfAlpha) 0.5f else 1f,
                        ),
                    )
                }
            }
        }
    }
}

/**
 * Places the app logo and the Telegram widget at the two ends of a 64 dp row, with the version
 * label on its own line below.
 */
@Composable
fun ProfileBottomBar(
    versionLabel: String,
    onTelegramClick: () -> Unit,
) {
    Column(
        modifier = Modifier
            .padding(horizontal = 16.dp)
            .padding(bottom = 20.dp),
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(64.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Image(
                painter = painterResource(R.drawable.app_header_logo),
                contentDescription = null,
            )
            ProfileTelegramWidget(
                onClick = onTelegramClick,
            )
        }
        Text(
            text = versionLabel,
            style = MaterialTheme.typography.buttonText,
            color = MaterialTheme.colorScheme.onTertiary,
        )
    }
}

/**
 * Compact protocol picker. The current mode is shown with its short title on a chip, and the
 * dropdown lists every mode by its long title.
 */
@Composable
fun ProtocolSelector(
    protocolMode: ProtocolMode,
    isEnabled: Boolean,
    onProtocolModeSelected: (ProtocolMode) -> Unit,
) {
    // The open flag is local UI state kept by remember. It survives recomposition but not a
    // configuration change, and it is never sent to the caller.
    val openMenu = remember { mutableStateOf(false) }
    // The chevron points up while the menu is open and down while it is closed.
    val chevron = if (openMenu.value) {
        Icons.Filled.KeyboardArrowUp
    } else {
        Icons.Filled.KeyboardArrowDown
    }

    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp)
            .padding(top = 16.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The weighted text column takes the remaining width, so the chip keeps its natural size
        // at the row's end.
        Column(
            modifier = Modifier
                .weight(1f)
                .padding(end = 12.dp),
        ) {
            Text(
                text = stringResource(R.string.profile_protocol_selector_title),
                style = MaterialTheme.typography.bodyMedium.copy(
                    fontWeight = FontWeight.Medium,
                    fontSize = 14.sp,
                    lineHeight = 18.2.sp,
                    letterSpacing = 0.14.sp,
                ),
                color = MaterialTheme.colorScheme.onBackground,
            )
            Spacer(modifier = Modifier.height(4.dp))
            Text(
                text = stringResource(R.string.profile_protocol_selector_subtitle),
                style = MaterialTheme.typography.bodyMedium.copy(
                    fontWeight = FontWeight.Normal,
                    fontSize = 12.sp,
                    lineHeight = 14.4.sp,
                ),
                color = MaterialTheme.colorScheme.onBackground.copy(alpha = 0.5f),
            )
        }
        // The Box wraps both the chip and the menu so the dropdown is placed relative to the chip.
        Box {
            // With isEnabled false the Surface ignores clicks, so the menu can never open. Its
            // content is drawn at 0.38 alpha, the Material disabled emphasis.
            Surface(
                onClick = { openMenu.value = true },
                enabled = isEnabled,
                shape = RoundedCornerShape(12.dp),
                color = MaterialTheme.colorScheme.surface,
                contentColor = MaterialTheme.colorScheme.onSurface.copy(
                    alpha = if (isEnabled) 1f else 0.38f,
                ),
            ) {
                Row(
                    modifier = Modifier
                        .padding(horizontal = 12.dp, vertical = 10.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // The chip shows shortTitle, while the dropdown items use longTitle.
                    Text(
                        text = protocolMode.shortTitle(),
                        style = MaterialTheme.typography.bodyMedium,
                    )
                    Spacer(modifier = Modifier.width(4.dp))
                    Icon(
                        imageVector = chevron,
                        contentDescription = null,
                        modifier = Modifier.size(18.dp),
                    )
                }
            }

            DropdownMenu(
                expanded = openMenu.value,
                onDismissRequest = { openMenu.value = false },
                containerColor = MaterialTheme.colorScheme.surface,
            ) {
                // Every ProtocolMode is listed, including the current one. Picking an item closes
                // the menu first and only sends SelectProtocol; the shown value changes once
                // state.selectedProtocolMode does.
                ProtocolMode.entries.forEach { protocol ->
                    DropdownMenuItem(
                        text = { Text(protocol.longTitle()) },
                        onClick = {
                            openMenu.value = false
                            onProtocolModeSelected(protocol)
                        },
                    )
                }
            }
        }
    }
}

/**
 * Confirmation for a pending protocol change. It has a message but no title. A tap outside or the
 * back gesture calls onDismiss, the same as the dismiss button.
 */
@Composable
fun ProtocolChangeDialog(
    onConfirm: () -> Unit,
    onDismiss: () -> Unit,
) {
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = {
            StyledButton(
                text = stringResource(R.string.profile_protocol_change_dialog_confirm),
                onClick = onConfirm,
                variant = StyledButtonVariant.PRIMARY,
                height = StyledButtonHeight.STANDARD,
                radius = StyledButtonRadius.M,
            )
        },
        dismissButton = {
            StyledButton(
                text = stringResource(R.string.profile_protocol_change_dialog_dismiss),
                onClick = onDismiss,
                variant = StyledButtonVariant.SECONDARY,
                height = StyledButtonHeight.STANDARD,
                radius = StyledButtonRadius.M,
            )
        },
        text = {
            Text(
                text = stringResource(R.string.profile_protocol_change_dialog_message),
                style = MaterialTheme.typography.bodyMedium,
                color = MaterialTheme.colorScheme.onSurfaceVariant,
            )
        },
        containerColor = MaterialTheme.colorScheme.surface,
    )
}

/**
 * Both title helpers are exhaustive whens with fixed strings rather than resources, so they read
 * the same in every locale. A new ProtocolMode must be added to both.
 */
private fun ProtocolMode.shortTitle(): String = when (this) {
    ProtocolMode.AUTO -> "auto"
    ProtocolMode.AWG -> "awg"
    ProtocolMode.VLESS -> "vless"
}
private fun ProtocolMode.longTitle(): String = when (this) {
    ProtocolMode.AUTO -> "Automatic"
    ProtocolMode.AWG -> "AmneziaWG"
    ProtocolMode.VLESS -> "VLESS"
}

/**
 * Card with the tariff name, feature line, usage block, renew button and transfer link for the
 * current subscription.
 */
@Composable
fun SubscriptionCard(
    data: SubscriptionData,
    onRenew: () -> Unit,
    onTransfer: () -> Unit,
) {
    Card(
        modifier = Modifier
            .fillMaxWidth()
            .padding(
                horizontal = 16.dp,
                vertical = 24.dp,
            ),
        shape = RoundedCornerShape(32.dp),
        colors = CardDefaults.cardColors(
            containerColor = MaterialTheme.colorScheme.surface,
        ),
        elevation = CardDefaults.cardElevation(16.dp),
    ) {
        Column(
            modifier = Modifier
                .padding(horizontal = 24.dp, vertical = 20.dp),
        ) {
            Text(
                text = data.tariff.name.asString(),
                style = MaterialTheme.typography.bodyMedium.copy(
                    fontWeight = FontWeight.Medium,
                    fontSize = 16.sp,
                    lineHeight = 20.8.sp,
                ),
                color = MaterialTheme.colorScheme.onBackground,
            )
            Spacer(modifier = Modifier.height(4.dp))
            // Each feature is resolved and joined with a middle dot; for features A, B and C the
            // line reads "A · B · C".
            Text(
                text = data.tariff.features.map {
                    it.asString()
                }.joinToString(separator = " · "),
                style = MaterialTheme.typography.bodyMedium.copy(
                    fontWeight = FontWeight.Normal,
                    fontSize = 10.sp,
                    lineHeight = 12.sp,
                ),
                color = MaterialTheme.colorScheme.onBackground.copy(
                    alpha = 0.5f,
                ),
            )
            Spacer(modifier = Modifier.height(16.dp))
            // Passes the counts, the usage and both labels through unchanged.
            DevicesCard(
                devicesCount = data.devicesCount,
                devicesLimit = data.devicesLimit,
                usage = data.usage,
                dataLimitLabel = data.tariff.dataLimitLabel,
                dataResetLabel = data.dataResetLabel,
            )
            Spacer(modifier = Modifier.height(20.dp))
            SecondButton(
                modifier = Modifier
                    .fillMaxWidth(),
                text = data.renewLabel.asString(),
                icon = painterResource(id = R.drawable.ic_payment_card),
                onClick = onRenew,
            )
            Spacer(modifier = Modifier.height(8.dp))
            // indication and interactionSource are null, so tapping shows no ripple. Because
            // clickable comes before padding, the 12 dp padding is inside the tap area, unlike
            // LoginButton.
            Text(
                modifier = Modifier
                    .fillMaxWidth()
                    .clickable(
                        onClick = onTransfer,
                        indication = null,
                        interactionSource = null,
                    )
                    .padding(12.dp),
                text = data.transferLabel.asString(),
                style = MaterialTheme.typography.bodyMedium.copy(
                    fontWeight = FontWeight.Medium,
                    fontSize = 14.sp,
                    lineHeight = 18.2.sp,
                    letterSpacing = 0.14.sp,
                ),
                color = MaterialTheme.colorScheme.onBackground,
                textAlign = TextAlign.Center,
            )
        }
    }
}

/**
 * A transparent clickable Surface around DefinitionLambda(0, 25).Content(). The whole drawn area
 * calls onClick, with no background of its own.
 */
@Composable
fun ProfileTelegramWidget(
    onClick: () -> Unit,
) {
    Surface(
        onClick = onClick,
        color = Color.Transparent,
        contentColor = MaterialTheme.colorScheme.onBackground,
        content = { DefinitionLambda(0, 25).Content() },
    )
}

/**
 * Logout confirmation with a title but no body text. A tap outside or the back gesture calls
 * onDismiss, just like the dismiss button.
 */
@Composable
fun LogoutDialog(
    onDismiss: () -> Unit,
    onConfirm: () -> Unit,
) {
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = {
            StyledButton(
                text = stringResource(R.string.profile_logout_dialog_confirm),
                onClick = onConfirm,
                variant = StyledButtonVariant.PRIMARY,
                height = StyledButtonHeight.STANDARD,
                radius = StyledButtonRadius.M,
            )
        },
        dismissButton = {
            StyledButton(
                text = stringResource(R.string.profile_logout_dialog_dismiss),
                onClick = onDismiss,
                variant = StyledButtonVariant.SECONDARY,
                height = StyledButtonHeight.STANDARD,
                radius = StyledButtonRadius.M,
            )
        },
        title = {
            Text(
                text = stringResource(R.string.profile_logout_dialog_title),
                style = AlertDialogTitle,
                color = MaterialTheme.colorScheme.onSurface,
            )
        },
        containerColor = MaterialTheme.colorScheme.surface,
    )
}

// Resolves a ProfileText into a display string using the current resources.
@Composable
fun ProfileText.asString(): String = when (this) {
    is ProfileText.Literal -> value
    is ProfileText.Plural -> pluralStringResource(resId, quantity, *args.toTypedArray())
    is ProfileText.Resource -> stringResource(resId, *args.toTypedArray())
}
