/*
 * Builds the Compose screen where the user types the login code that was sent to their email.
 * PeremenEnterCodeScreen is the entry point: it turns one-shot effects into navigation calls on
 * the hosting activity, and it hands layout to EnterCodeScreenContent, which stacks the header,
 * the code form, the change-email button and the bottom buttons. All state comes in as
 * CommonEnterCodeState. Every user input goes back out as a CommonEnterCodeViewAction through the
 * single onAction callback, so this file holds no state of its own apart from the focus requester.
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
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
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
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.vpneko.client.android.R

import online.calsarex.client.android.SingleActivity
import online.calsarex.client.android.core.Event
import online.calsarex.client.android.login.common.CommonEnterCodeState
import online.calsarex.client.android.login.common.CommonEnterCodeUiEffect
import online.calsarex.client.android.login.common.CommonEnterCodeViewAction
import online.calsarex.client.android.uikit.AppTheme
import online.calsarex.client.android.uikit.VPNekoTypography
import online.calsarex.client.android.uikit.view.AccentButton
import online.calsarex.client.android.uikit.view.PeremenLogoHeader
import online.calsarex.client.android.uikit.view.TransparentButton

/**
 * Entry composable for the code step. It shares one FocusRequester between the initial focus
 * request and the code field, and it routes navigation effects to the activity.
 */
@Composable
fun PeremenEnterCodeScreen(
    state: CommonEnterCodeState,
    effect: Event,
    onAction: (CommonEnterCodeViewAction) -> Unit,
) {
    // The host must be a SingleActivity, because the navigation calls below are members of it; any
    // other host, or no activity at all, makes this cast throw during composition.
    val activity = LocalActivity.current as SingleActivity
    // Remembered so the same requester survives recomposition; a new instance each pass would
    // detach from the field's focusRequester modifier.
    val requester = remember { FocusRequester() }
    // Keyed on Unit, so focus is requested only once when the screen enters composition. Effects
    // run after the composition that attaches the requester to CodeField.
    LaunchedEffect(Unit) {
        requester.requestFocus()
    }
    // Restarts whenever the effect value changes, so an effect equal to the previous one does not
    // navigate again. Effects that are neither case fall through the when and do nothing.
    LaunchedEffect(effect) {
        when (effect) {
            is CommonEnterCodeUiEffect.OpenMainActivity -> activity.startMainActivity()
            is CommonEnterCodeUiEffect.OpenEnterEmailScreen -> activity.openEnterEmailScreen()
        }
    }
    EnterCodeScreenContent(
        state = state,
        onAction = onAction,
        requester = requester,
    )
}

@Composable
fun EnterCodeScreenContent(
    state: CommonEnterCodeState,
    onAction: (CommonEnterCodeViewAction) -> Unit,
    requester: FocusRequester,
    modifier: Modifier = Modifier,
) {
    // This flag is true when the configuration reports landscape orientation. In that case
    // children are centred and BottomButtons puts continue and resend side by side in a Row;
    // otherwise children align to the start and the buttons are stacked.
    val isPortraitMode = LocalConfiguration.current.orientation == Configuration.ORIENTATION_LANDSCAPE
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(color = MaterialTheme.colorScheme.background),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = if (isPortraitMode) {
            Alignment.CenterHorizontally
        } else {
            Alignment.Start
        }
    ) {
        // The header shows the version label from state and reports back presses as OnBackClick
        // rather than navigating itself.
        PeremenLogoHeader(
            appVersion = state.appVersionLabel,
            onBackClick = { onAction(CommonEnterCodeViewAction.OnBackClick) }
        )

        EnterCode(
            state = state,
            requester = requester,
            onAction = onAction
        )
        // Aligned to the centre explicitly, so the button stays centred even when the column
        // aligns its other children to the start.
        ChangeEmailButton(
            modifier = Modifier.align(Alignment.CenterHorizontally),
            onClick = { onAction(CommonEnterCodeViewAction.OnChangedEmailClick) },
        )
        // Takes all leftover height, which pushes BottomButtons to the bottom of the screen.
        Spacer(modifier = Modifier.weight(1f))
        BottomButtons(
            showContinue = isPortraitMode,
            state = state,
            onAction = onAction,
            modifier = Modifier.align(Alignment.CenterHorizontally)
        )
    }
}

/**
 * Emits the title, the explanatory message, the target email and the code field straight into the
 * caller's Column, so they keep its alignment.
 */
@Composable
fun EnterCode(
    state: CommonEnterCodeState,
    requester: FocusRequester,
    onAction: (CommonEnterCodeViewAction) -> Unit
) {
    Text(
        modifier = Modifier
            .padding(horizontal = 16.dp)
            .padding(top = 16.dp),
        text = stringResource(R.string.enter_code_title),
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
        text = stringResource(R.string.enter_code_message),
        style = VPNekoTypography.bodyMedium.copy(
            color = Color(0xFFF2F2F2),
            fontSize = 16.sp,
            fontWeight = FontWeight.W400,
        )
    )
    // The email is shown in the theme's primary colour so the user can check where the code was
    // sent.
    val email = state.email
    Text(
        modifier = Modifier.padding(horizontal = 16.dp),
        text = email,
        style = VPNekoTypography.bodyMedium.copy(
            color = MaterialTheme.colorScheme.primary,
            fontSize = 16.sp,
            fontWeight = FontWeight.W400,
        )
    )

    // The field is disabled while a request is loading, so the code cannot change mid-request. It
    // is marked as an error whenever codeError is non-null.
    CodeField(
        modifier = Modifier
            .padding(horizontal = 16.dp)
            .widthIn(max = 800.dp)
            .fillMaxWidth()
            .padding(top = 24.dp)
            .focusRequester(requester),
        code = state.code,
        enabled = !state.loading,
        isError = state.codeError != null,
        errorText = when (state.codeError) {
            // Each known error type maps to its own message. A null codeError, or any other value,
            // falls to the else branch and gives an empty string.
            CommonEnterCodeState.CodeErrorType.LENGTH -> stringResource(R.string.enter_code_length_error_message)
            CommonEnterCodeState.CodeErrorType.VALIDATION -> stringResource(R.string.enter_code_validation_error_message)
            CommonEnterCodeState.CodeErrorType.IncorrectCode -> stringResource(R.string.error_invalid_code)
            else -> ""
        },
        onCodeChange = { onAction(CommonEnterCodeViewAction.OnCodeChange(it)) },
        onDone = { onAction(CommonEnterCodeViewAction.OnCodeDone) },
    )
}

/**
 * A single-line numeric input. On the keyboard's Done action it hides the keyboard and then calls
 * onDone; if no keyboard controller is available, only onDone runs.
 */
@Composable
fun CodeField(
    modifier: Modifier,
    code: String,
    enabled: Boolean,
    isError: Boolean,
    errorText: String,
    onCodeChange: (String) -> Unit,
    onDone: () -> Unit,
) {
    val keyboardController = LocalSoftwareKeyboardController.current
    // supportingText is always supplied, so an empty errorText still renders an empty Text below
    // the field. The border stays transparent except in the error state.
    OutlinedTextField(
        modifier = modifier,
        value = code,
        enabled = enabled,
        isError = isError,
        supportingText = {
            Text(errorText)
        },
        onValueChange = onCodeChange,
        trailingIcon = { },
        keyboardOptions = KeyboardOptions(
            keyboardType = KeyboardType.Number,
            imeAction = ImeAction.Done,
        ),
        keyboardActions = KeyboardActions(
            onDone = {
                keyboardController?.hide()
                onDone()
            },
        ),
        singleLine = true,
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
 * Single-line text button whose label comes from AppTheme.strings rather than a string resource.
 */
@Composable
fun ChangeEmailButton(
    modifier: Modifier,
    onClick: () -> Unit
) {
    TextButton(
        onClick = onClick,
        modifier = modifier,
    ) {
        Text(
            text = AppTheme.strings.buttonCodeSecondLabel,
            maxLines = 1,
            style = VPNekoTypography.bodyMedium.copy(
                color = Color(0xFFE4E4E4),
                fontSize = 16.sp
            ),
        )
    }
}

/**
 * Renders the continue control and the resend control, either side by side (showContinue true) or
 * stacked.
 */
@Composable
fun BottomButtons(
    showContinue: Boolean,
    state: CommonEnterCodeState,
    onAction: (CommonEnterCodeViewAction) -> Unit,
    modifier: Modifier
) {
    val loading = state.loading
    val resendCodeTimer = state.resendCodeTimer
    // Any positive timer shows the countdown text in place of the resend button; a timer of zero
    // or less makes resend clickable.
    val shouldRespondAfterDelay = resendCodeTimer > 0
    if (showContinue) {
        Row(
            modifier = Modifier.padding(bottom = 16.dp)
        ) {
            // ContinueButton
            if (loading) {
                // While loading, a spinner replaces the continue button and takes its weighted
                // share of the row.
                CircularProgressIndicator(
                    modifier = modifier
                        .height(50.dp)
                        .weight(1f)
                )
            } else {
                // Continue is enabled only for a non-blank code with no error. For example, "   "
                // with no error stays disabled.
                AccentButton(
                    modifier = Modifier.weight(1f),
                    text = stringResource(R.string.enter_code_continue_button_label),
                    buttonEnable = state.code.isNotBlank() && state.codeError == null,
                    onClick = { onAction(CommonEnterCodeViewAction.OnContinueClick) }
                )
            }
            // ResendCodeButton
            if (shouldRespondAfterDelay) {
                // The timer is split by 60 into quotient and remainder for the format string. For
                // example, 125 gives 2 and 5.
                val timerString = stringResource(
                    R.string.enter_code_resend_code_timer,
                    (resendCodeTimer / 60),
                    (resendCodeTimer % 60)
                )
                Text(
                    modifier = Modifier
                        .padding(horizontal = 16.dp, vertical = 16.dp)
                        .weight(1f),
                    text = timerString,
                    style = VPNekoTypography.bodyMedium.copy(
                        color = Color(0xFF2A2A2A),
                        fontSize = 14.sp,
                        fontWeight = FontWeight.W500,
                        textAlign = TextAlign.Center,
                    )
                )
            } else {
                // Shown only once the timer has reached zero or below, and it reports
                // OnResendCodeClick.
                TransparentButton(
                    modifier = Modifier.weight(1f),
                    text = stringResource(R.string.enter_code_resend_code_button),
                    textColor = Color.White.copy(alpha = 0.5f),
                    onClick = {
                        onAction(CommonEnterCodeViewAction.OnResendCodeClick)
                    },
                )
            }
        }
    } else {
        // ContinueButton and ResendCodeButton stacked (portrait mode)
        if (loading) {
            // Stacked layout: the spinner takes the place of the full-width continue button while
            // loading.
            CircularProgressIndicator(
                modifier = modifier
                    .height(50.dp)
            )
        } else {
            // The same enable rule as the side-by-side layout, but the button fills the width up
            // to 800dp.
            AccentButton(
                modifier = Modifier
                    .widthIn(max = 800.dp)
                    .fillMaxWidth()
                    .padding(horizontal = 16.dp),
                text = stringResource(R.string.enter_code_continue_button_label),
                buttonEnable = state.code.isNotBlank() && state.codeError == null,
                onClick = { onAction(CommonEnterCodeViewAction.OnContinueClick) }
            )
        }
        // The same countdown rule as above. The extra top and bottom padding keeps the stacked
        // timer clear of the button above and the screen edge.
        if (shouldRespondAfterDelay) {
            val timerString = stringResource(
                R.string.enter_code_resend_code_timer,
                (resendCodeTimer / 60),
                (resendCodeTimer % 60)
            )
            Text(
                modifier = Modifier
                    .padding(horizontal = 16.dp, vertical = 16.dp)
                    .widthIn(max = 800.dp)
                    .fillMaxWidth()
                    .padding(top = 6.dp, bottom = 22.dp),
                text = timerString,
                style = VPNekoTypography.bodyMedium.copy(
                    color = Color(0xFF2A2A2A),
                    fontSize = 14.sp,
                    fontWeight = FontWeight.W500,
                    textAlign = TextAlign.Center,
                )
            )
        } else {
            // Carries the same bottom spacing as the timer text, so the layout does not jump when
            // the countdown ends.
            TransparentButton(
                modifier = Modifier
                    .widthIn(max = 800.dp)
                    .fillMaxWidth()
                    .padding(horizontal = 16.dp)
                    .padding(top = 6.dp, bottom = 22.dp),
                text = stringResource(R.string.enter_code_resend_code_button),
                textColor = Color.White.copy(alpha = 0.5f),
                onClick = {
                    onAction(CommonEnterCodeViewAction.OnResendCodeClick)
                },
            )
        }
    }
}
