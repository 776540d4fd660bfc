/*
 * Builds the Compose screen where the user enters an email, plus an optional invite code, to
 * request a login code. PeremenEnterEmailScreen focuses the email field once and turns the
 * OpenEnterCodeScreen effect into activity navigation; it delegates layout to
 * EnterEmailScreenContent. State arrives as CommonEnterEmailState, and every edit or submit is
 * sent back as a CommonEnterEmailViewAction. The keyboard Done action and the bottom button both
 * submit the same OnSendCodeClick carrying the current email and invite code.
 */
package online.calsarex.client.android.login.peremen

import android.content.res.Configuration

import androidx.activity.compose.LocalActivity
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Warning
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.vpneko.client.android.R

import online.calsarex.client.android.SingleActivity
import online.calsarex.client.android.core.Event
import online.calsarex.client.android.login.common.CommonEnterEmailState
import online.calsarex.client.android.login.common.CommonEnterEmailUiEffect
import online.calsarex.client.android.login.common.CommonEnterEmailViewAction
import online.calsarex.client.android.uikit.VPNekoTypography
import online.calsarex.client.android.uikit.view.AccentButton
import online.calsarex.client.android.uikit.view.PeremenLogoHeader

/**
 * Entry composable for the email step; it mirrors the code screen's focus and effect handling.
 */
@Composable
fun PeremenEnterEmailScreen(
    state: CommonEnterEmailState,
    effect: Event,
    onAction: (CommonEnterEmailViewAction) -> Unit,
) {
    // The cast requires a SingleActivity host, because openEnterCodeScreen is called on it; any
    // other host throws during composition.
    val activity = LocalActivity.current as SingleActivity
    val requester = remember { FocusRequester() }
    LaunchedEffect(Unit) {
        requester.requestFocus()
    }
    // Re-runs only when the effect value changes. Effects other than OpenEnterCodeScreen are
    // ignored.
    LaunchedEffect(effect) {
        when (effect) {
            is CommonEnterEmailUiEffect.OpenEnterCodeScreen -> activity.openEnterCodeScreen()
        }
    }
    EnterEmailScreenContent(
        state = state,
        onAction = onAction,
        requester = requester,
    )
}

@Composable
fun EnterEmailScreenContent(
    state: CommonEnterEmailState,
    onAction: (CommonEnterEmailViewAction) -> Unit,
    requester: FocusRequester,
    modifier: Modifier = Modifier,
) {
    // True in landscape, where children are centred and the send button is placed inside a Row;
    // otherwise children align to the start.
    val isLandscapeMode = LocalConfiguration.current.orientation == Configuration.ORIENTATION_LANDSCAPE
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(color = MaterialTheme.colorScheme.background),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = if (isLandscapeMode) {
            Alignment.CenterHorizontally
        } else {
            Alignment.Start
        }
    ) {
        // Back presses are reported as OnBackClick, and the header shows the version label from
        // state.
        PeremenLogoHeader(
            appVersion = state.appVersionLabel,
            onBackClick = { onAction(CommonEnterEmailViewAction.OnBackClick) }
        )

        EnterEmail(
            state = state,
            requester = requester,
            onAction = onAction
        )
        // Fills the remaining height so the send button sits at the bottom.
        Spacer(modifier = Modifier.weight(1f))
        // Gets plain values instead of the whole state, and the enabled flag comes straight from
        // state.isButtonEnabled with no local rule.
        EnterEmailScreenBottomButtons(
            showContinue = isLandscapeMode,
            email = state.email,
            inviteCode = state.inviteCode,
            loading = state.loading,
            buttonEnabled = state.isButtonEnabled,
            onAction = onAction,
            modifier = Modifier.align(Alignment.CenterHorizontally)
        )
    }
}

/**
 * Emits the title, the message, the email field and, when enabled by state, the invite code field
 * into the caller's Column.
 */
@Composable
fun EnterEmail(
    state: CommonEnterEmailState,
    requester: FocusRequester,
    onAction: (CommonEnterEmailViewAction) -> Unit
) {
    Text(
        modifier = Modifier
            .padding(horizontal = 16.dp)
            .padding(top = 16.dp),
        text = stringResource(R.string.enter_email_title),
        style = VPNekoTypography.bodyMedium.copy(
            color = Color.White,
            fontSize = 26.sp,
            fontWeight = FontWeight.W500,
            lineHeight = 26.sp * 1.2f,
        )
    )

    Text(
        modifier = Modifier
            .padding(horizontal = 16.dp)
            .padding(top = 10.dp),
        text = stringResource(R.string.enter_email_message),
        style = VPNekoTypography.bodyMedium.copy(
            color = Color(0xFFF2F2F2),
            fontSize = 16.sp,
            fontWeight = FontWeight.W400,
        )
    )

    // Both fields share one enabled flag, so they lock together while a request is loading.
    val email = state.email
    val enabled = !state.loading
    // Only this field carries the focusRequester, so the initial focus goes to the email. An empty
    // email is never flagged as an error; a non-blank email is flagged only when state marks it
    // invalid.
    EnterEmailTextField(
        modifier = Modifier
            .padding(horizontal = 16.dp)
            .widthIn(max = 800.dp)
            .fillMaxWidth()
            .padding(top = 24.dp)
            .focusRequester(requester),
        value = email,
        placeholder = R.string.enter_email_input_field_placeholder,
        isError = !state.isEmailValid && email.isNotBlank(),
        enabled = enabled,
        onValueChange = { onAction(CommonEnterEmailViewAction.OnEmailChange(it)) },
        onDone = { onAction(CommonEnterEmailViewAction.OnSendCodeClick(state.email, state.inviteCode)) },
    )

    // Rendered only when state asks for it. The invite code field is never shown in an error
    // state.
    if (state.isInviteCodeVisible) {
        // Done here submits too, using the email and invite code from the state that composed this
        // lambda.
        EnterEmailTextField(
            modifier = Modifier
                .padding(horizontal = 16.dp)
                .widthIn(max = 800.dp)
                .fillMaxWidth()
                .padding(top = 12.dp),
            value = state.inviteCode,
            placeholder = R.string.login_invite_code_placeholder,
            isError = false,
            enabled = enabled,
            onValueChange = { onAction(CommonEnterEmailViewAction.OnInviteCodeChange(it)) },
            onDone = { onAction(CommonEnterEmailViewAction.OnSendCodeClick(state.email, state.inviteCode)) },
        )
    }
}

/**
 * Shared text field for email and invite code. placeholder is a string resource id that is
 * resolved inside the placeholder slot.
 */
@Composable
fun EnterEmailTextField(
    modifier: Modifier,
    value: String,
    placeholder: Int,
    isError: Boolean,
    enabled: Boolean,
    singleLine: Boolean = true,
    onValueChange: (String) -> Unit,
    onDone: () -> Unit,
) {
    // The controller may be null. The Done handler then skips hiding the keyboard and still calls
    // onDone.
    val keyboardController = LocalSoftwareKeyboardController.current
    // The email keyboard type applies to every use of this field, including the invite code field.
    OutlinedTextField(
        modifier = modifier,
        value = value,
        enabled = enabled,
        isError = isError,
        placeholder = {
            Text(stringResource(placeholder))
        },
        trailingIcon = {
            if (isError) {
                // The warning icon appears only in the error state and has no content description.
                Icon(imageVector = Icons.Filled.Warning, contentDescription = null)
            }
        },
        onValueChange = { onValueChange(it) },
        keyboardOptions = KeyboardOptions(
            keyboardType = KeyboardType.Email,
            imeAction = ImeAction.Done,
        ),
        keyboardActions = KeyboardActions(
            onDone = {
                keyboardController?.hide()
                onDone()
            },
        ),
        singleLine = singleLine,
        shape = RoundedCornerShape(16.dp),
        colors = OutlinedTextFieldDefaults.colors(
            focusedTextColor = Color.White,
            unfocusedTextColor = Color.White,
            errorTextColor = Color(0xFFFC393D),
            focusedContainerColor = Color.White.copy(alpha = 0.05f),
            unfocusedContainerColor = Color.White.copy(alpha = 0.05f),
            errorContainerColor = Color.White.copy(alpha = 0.05f),
            cursorColor = Color.White,
            errorCursorColor = Color(0xFFFC393D),
            focusedBorderColor = Color.Transparent,
            unfocusedBorderColor = Color.Transparent,
            disabledBorderColor = Color.Transparent,
            errorBorderColor = Color(0xFFFC393D)
        )
    )
}

/**
 * Both branches render the same SendCodeButton. They differ only in that the landscape one is
 * wrapped in a Row with bottom padding.
 */
@Composable
fun EnterEmailScreenBottomButtons(
    showContinue: Boolean,
    email: String,
    inviteCode: String,
    loading: Boolean,
    buttonEnabled: Boolean,
    onAction: (CommonEnterEmailViewAction) -> Unit,
    modifier: Modifier
) {
    if (showContinue) {
        Row(
            modifier = Modifier.padding(bottom = 16.dp)
        ) {
            // While loading, a spinner replaces the send button, so no second submit can be made.
            if (loading) {
                CircularProgressIndicator(
                    modifier = modifier
                        .height(50.dp)
                )
            } else {
                SendCodeButton(
                    enabled = buttonEnabled,
                    onClick = { onAction(CommonEnterEmailViewAction.OnSendCodeClick(email, inviteCode)) }
                )
            }
        }
    } else {
        // SendCodeButton stacked (portrait mode)
        if (loading) {
            CircularProgressIndicator(
                modifier = modifier
                    .height(50.dp)
            )
        } else {
            SendCodeButton(
                enabled = buttonEnabled,
                onClick = { onAction(CommonEnterEmailViewAction.OnSendCodeClick(email, inviteCode)) }
            )
        }
    }
}

/**
 * Full-width accent button, capped at 800dp, whose click and enabled state are decided entirely by
 * the caller.
 */
@Composable
fun SendCodeButton(
    enabled: Boolean,
    onClick: () -> Unit
) {
    AccentButton(
        modifier = Modifier
            .widthIn(max = 800.dp)
            .fillMaxWidth()
            .padding(start = 16.dp, end = 16.dp, bottom = 12.dp),
        text = stringResource(R.string.enter_email_send_code_button_label),
        buttonEnable = enabled,
        onClick = onClick
    )
}
