/*
 * Builds the Compose support screen and a random ID helper. SupportScreenContent lays out a
 * Scaffold with a title bar, a resume button at the bottom and a body from SupportMainBlock. The
 * body shows either the support code or the debug data, depending on which field of
 * CommonSupportScreenState is non-null. When the state flags it, a SupportDialog is shown over the
 * screen. All user actions flow out through the single events callback.
 */
@file:JvmName("SupportScreenKt")

package online.calsarex.client.android.support.presentation.support

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.vpneko.client.android.R

import kotlin.uuid.ExperimentalUuidApi
import kotlin.uuid.Uuid

import online.calsarex.client.android.support.presentation.support.CommonSupportScreenEvents
import online.calsarex.client.android.support.presentation.support.CommonSupportScreenEvents.FollowTheChatonPhone
import online.calsarex.client.android.support.presentation.support.CommonSupportScreenState
import online.calsarex.client.android.uikit.view.CommonTitle
import online.calsarex.client.android.uikit.view.CommonTopBar
import online.calsarex.client.android.uikit.view.SimpleResetButton

import vpn.uikit.view.LoadingDots
import vpn.uikit.view.SupportDialog

/**
 * @param code код
 */
@Composable
fun CodeMainBlock(code: String,
){
    // The 16 dp horizontal and 18 dp vertical padding matches DebugInfoBlock, so the two bodies
    // swap without shifting the layout.
    Column(modifier = Modifier.padding(16.dp, 18.dp)) {
        Text(
            stringResource(R.string.request_support_code_flow_code_tv_title),
            style = MaterialTheme.typography.bodyMedium.copy(
                color = MaterialTheme.colorScheme.onBackground,
                fontWeight = FontWeight.Bold
            ),
            modifier = Modifier.padding(bottom = 8.dp)
        )
        Text(
            stringResource(R.string.request_support_code_flow_code_tv_message),
            style = MaterialTheme.typography.bodyMedium.copy(
                color = MaterialTheme.colorScheme.onBackground.copy(alpha = 0.7f)
            )
        )
        // The code is drawn full width, centred and at 54 sp, so it can be read from a distance; a
        // long code wraps instead of being clipped.
        Text(
            code,
            modifier = Modifier
                .fillMaxWidth()
                .padding(vertical = 20.dp),
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.bodyMedium.copy(fontSize = 54.sp)
        )
    }
}

@Composable
fun CommonTVSupportScreen(
    state: CommonSupportScreenState,
    events: (CommonSupportScreenEvents) -> Unit,
){
    // This only forwards to SupportScreenContent, so the screen's behaviour lives there.
    SupportScreenContent(
        state = state,
        events = events,
    )
}

/**
 * @param debugData данные для отладки
 */
@Composable
fun DebugInfoBlock(
    debugData: String,
){
    Column(modifier = Modifier.padding(16.dp, 18.dp)) {
        Text(stringResource(R.string.request_support_debug_info_flow_code_message),
            style = MaterialTheme.typography.bodyMedium.copy(
                color = MaterialTheme.colorScheme.onBackground,
                fontWeight = FontWeight.Bold
            ),
            modifier = Modifier.padding(bottom = 8.dp)
        )
        Text(stringResource(R.string.request_support_debug_info_flow_button_message),
            style = MaterialTheme.typography.bodyMedium.copy(
                color = MaterialTheme.colorScheme.onBackground.copy(alpha = 0.7f)
            )
        )
        // Unlike the code, the debug text keeps the default start alignment and bold body size,
        // since it may be long.
        Text(debugData,
            modifier = Modifier
                .padding(vertical = 20.dp),
            style = MaterialTheme.typography.bodyMedium.copy(
                color = MaterialTheme.colorScheme.onBackground,
                fontWeight = FontWeight.Bold
            )
        )
    }
}

@Composable
fun LoadingPlaceholder() {
    // The box fills its parent and centres the dots, so the indicator sits mid-screen whatever the
    // parent's size.
    Box(modifier = Modifier.fillMaxSize().padding(16.dp, 18.dp), contentAlignment = Alignment.Center) {
        LoadingDots()
    }
}

/**
 * Основной блок поддержки
 * @param state состояние экрана поддержки
 */
@Composable
fun SupportMainBlock(
    state: CommonSupportScreenState,
){
    val code = state.code
    val debugData = state.debugData

    // The code wins over debug data: if both are set, only the code is shown. If both are null,
    // the body stays empty.
    when {
        code != null -> {
            CodeMainBlock(code = code)
        }
        debugData != null -> {
            DebugInfoBlock(debugData = debugData)
        }
        else -> {}
    }
}

/**
 * Основное тело компосабла
 * @param state состояние экрана поддержки
 * @param events обработчик событий экрана
 */
@Composable
fun SupportScreenContent(
    state: CommonSupportScreenState,
    events: (CommonSupportScreenEvents) -> Unit,
) {

    // The dialog is emitted before the Scaffold and only while the state flag is true; hiding it
    // depends on the state changing after an event.
    if (state.isSupportDialogVisible) {
        // The chatwoot link is built by joining the base and the payload with a question mark, so
        // base "a" and payload "b" give "a?b". Dismissing the dialog sends FollowTheChatonPhone,
        // the same event as the bottom button.
        SupportDialog(
            bot = state.bot,
            deviceId = state.deviceId,
            supportEmail = state.supportEmail,
            supportEmailUri = state.getSupportEmailUri(),
            chatwoot = state.chatwoot,
            chatwootUri = "${state.chatwoot}?${state.chatwootPayload}",
            onDismiss = { events.invoke(FollowTheChatonPhone) }
        )
    }

    // The colour is read once in composable scope and passed as containerColor, so the Scaffold's
    // background follows the theme.
    val background = MaterialTheme.colorScheme.background

    Scaffold(
        topBar = {
            CommonTopBar(
                title = { CommonTitle(stringResource(R.string.request_support_how_to_activate_subscription_message)) },
            )
        },
        bottomBar = {
            SimpleResetButton(
                modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp),
                text = stringResource(R.string.request_support_resume_button_message),
                onClick = {
                    events.invoke(FollowTheChatonPhone)
                }
            )
        },
        containerColor = background
    ) { innerPadding ->
        // The body sits between the title bar and the resume button.
        Box(modifier = Modifier.padding(innerPadding)) {
            SupportMainBlock(state)
        }
    }
}

/**
 * The opt-in is needed because kotlin.uuid is marked experimental.
 */
@OptIn(ExperimentalUuidApi::class)
fun generateId(): String {
    // A fresh version 4 random UUID is made on every call, returned in the standard 36-character
    // hyphenated form.
    return Uuid.random().toString()
}
