/*
 * Builds two login screens in Compose: one to enter an email (with an optional invite code) and
 * one to enter the code sent to that email. Each screen composable creates a FocusRequester and
 * focuses the first input once. It also reacts to the current Event in a LaunchedEffect, then
 * passes rendering to a stateless Content composable. Content reads everything it shows from the
 * state object and reports each user action by passing an EnterCodeUi or EnterEmailUi object to
 * one eventHandler, never changing state itself. Orientation picks between stacked and
 * side-by-side bottom buttons. While loading, the inputs are disabled and the primary button
 * becomes a spinner.
 */
package online.calsarex.client.android.login.vpneko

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
import androidx.compose.material3.Icon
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
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import online.calsarex.client.android.SingleActivity
import online.calsarex.client.android.core.Event
import online.calsarex.client.android.login.LoginFlowType
import online.calsarex.client.android.uikit.VPNekoTypography
import online.calsarex.client.android.uikit.view.VPNekoAccentButton
import online.calsarex.client.android.uikit.view.VPNekoLogoHeader
import online.calsarex.client.android.uikit.view.VPNekoSecondButton
import online.calsarex.client.android.uikit.view.VPNekoThirdButton
import com.vpneko.client.android.R

/**
 * Margins shared by the code screen's title, message, email line and field; the email screen
 * writes the same 16.dp values as literals.
 */
val enterCodeFixedTopTopMargin = 16.dp
val enterCodeFixedTopHorizontalMargin = 16.dp

@Composable
fun VPNekoEnterCodeScreen(
    state: VPNekoEnterCodeState,
    event: Event,
    eventHandler: (Any) -> Unit
) {
    // The screen must be hosted by a SingleActivity; any other host, or a null activity, makes
    // this cast throw.
    val activity = LocalActivity.current as SingleActivity
    // remember keeps one FocusRequester across recompositions, so the requester attached to the
    // field inside EnterCode is the same one the effect below focuses.
    val focusRequester = remember {
        FocusRequester()
    }

    // Keyed on Unit, so it runs once when the screen enters composition, not on recomposition; by
    // then the field's focusRequester modifier is already attached.
    LaunchedEffect(Unit) {
        focusRequester.requestFocus()
    }

    // Restarts only when the event key changes by equals, so passing an equal event again does not
    // repeat its action; events other than the two below are ignored here.
    LaunchedEffect(event) {
        when (event) {
            is Event.IntentUpdated -> {
                // Replaces the activity's intent so later reads of it see the updated one.
                activity.setIntent(event.intent)
            }

            is Event.StartTrackerAuthorization -> {
                // Hands the authorization and url carried by the event to VPNekoTracker, with the
                // activity as the first argument.
                VPNekoTracker.onAuthorizationReceive(
                    activity,
                    authorization = event.auth,
                    event.url,
                )
            }

            else -> {}
        }
    }

    // The content never sees the event, only state and the callback, which keeps it usable without
    // an activity.
    VPNekoEnterCodeScreenContent(state, eventHandler, focusRequester)
}

@Composable
fun VPNekoEnterCodeScreenContent(
    state: VPNekoEnterCodeState,
    eventHandler: (Any) -> Unit,
    focusRequester: FocusRequester,
    modifier: Modifier = Modifier,
) {
    // Read from the composition configuration, so a rotation recomposes this with the new value.
    val isLandscape = LocalConfiguration.current.orientation == Configuration.ORIENTATION_LANDSCAPE

    // Landscape centers every child; portrait aligns them to the start edge, except the
    // change-email and bottom buttons, which center themselves with align.
    Column(
        Modifier
            .fillMaxSize()
            .background(Color.White),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = if (isLandscape) Alignment.CenterHorizontally else Alignment.Start,
    ) {
        // The header tap is reported as LogoTapped; what it does is up to the handler.
        VPNekoLogoHeader(
            state.appVersionLabel,
            eventHandler = { eventHandler(EnterCodeUi.LogoTapped) },
        )

        EnterCode(
            state,
            focusRequester,
            eventHandler,
        )

        // Has no enabled flag, so the user can go back to change the email even while loading.
        ChangeEmailButton(
            modifier = Modifier.align(Alignment.CenterHorizontally),
            eventHandler = { eventHandler(EnterCodeUi.ChangeEmailClicked) }
        )
        // Weight 1f takes all leftover height of the full-size column, pushing the bottom buttons
        // down to the bottom edge.
        Spacer(Modifier.weight(1f))
        BottomButtons(isLandscape, state, eventHandler, modifier = Modifier.align(Alignment.CenterHorizontally))
    }
}

@Composable
fun ChangeEmailButton(
    modifier: Modifier,
    eventHandler: () -> Unit
) {
    TextButton(
        modifier = modifier,
        onClick = {
            eventHandler()
        }
    ) {
        Text(stringResource(R.string.enter_code_email_change_button))
    }
}

@Composable
fun EnterCode(
    state: VPNekoEnterCodeState,
    focusRequester: FocusRequester,
    eventHandler: (Any) -> Unit
) {
    // Emits its texts and field straight into the caller's Column, so they stack in the order
    // written here.
    Text(
        stringResource(R.string.enter_code_title),
        modifier = Modifier
            .padding(horizontal = enterCodeFixedTopHorizontalMargin)
            .padding(top = enterCodeFixedTopTopMargin),
        style = VPNekoTypography.titleMedium
    )
    Text(
        stringResource(R.string.enter_code_message),
        modifier = Modifier
            .padding(horizontal = enterCodeFixedTopHorizontalMargin)
            .padding(top = 10.dp),
        style = VPNekoTypography.bodyMedium
    )

    // Shows state.email under the message in a fixed accent color.
    Text(
        state.email,
        modifier = Modifier.padding(horizontal = enterCodeFixedTopHorizontalMargin),
        style = VPNekoTypography.bodyMedium.copy(color = Color(0xFFB3656D))
    )

    // Padding comes before the 800dp cap, so the cap applies inside the side margins. The field is
    // disabled while loading and flagged as an error for any non-null codeError.
    VPNekoCodeField(
        Modifier
            .padding(horizontal = enterCodeFixedTopHorizontalMargin)
            .widthIn(max = 800.dp)
            .fillMaxWidth()
            .padding(top = 24.dp)
            .focusRequester(focusRequester),
        state.code,
        !state.loading,
        state.codeError != null,
        when (state.codeError) {
            // Maps each error type to its message; null gives an empty string, which is never
            // shown because VPNekoCodeField draws supporting text only when isError is true.
            VPNekoEnterCodeState.CodeErrorType.LENGTH -> stringResource(R.string.enter_code_length_error_message)
            VPNekoEnterCodeState.CodeErrorType.VALIDATION -> stringResource(R.string.enter_code_validation_error_message)
            VPNekoEnterCodeState.CodeErrorType.IncorrectCode -> stringResource(R.string.error_invalid_code)
            null -> ""
        },
        onValueChange = {
            eventHandler(EnterCodeUi.CodeChanged(it))
        },
        onGoNextRequested = {
            eventHandler(EnterCodeUi.GoNextButtonClicked)
        }
    )
}

@Composable
fun BottomButtons(
    isLandscape: Boolean,
    state: VPNekoEnterCodeState,
    eventHandler: (Any) -> Unit,
    modifier: Modifier,
) {
    // Landscape places continue and resend in one row; portrait stacks them.
    if (isLandscape) {
        // Landscape: continue and resend side by side
        Row(modifier = Modifier.padding(bottom = 16.dp), verticalAlignment = Alignment.Top) {
            // While loading, the spinner takes the continue button's place and its half of the row
            // through weight 1f.
            if (state.loading) {
                CircularProgressIndicator(
                    modifier = modifier
                        .height(50.dp)
                        .weight(1f)
                )
            } else {
                // Enabled only when the code has a non-space character and no error: "   " or any
                // codeError keeps it disabled.
                VPNekoAccentButton(
                    text = stringResource(R.string.enter_code_continue_button_label),
                    modifier = Modifier.weight(1f),
                    enabled = state.code.isNotBlank() && state.codeError == null,
                    eventHandler = { eventHandler(EnterCodeUi.GoNextButtonClicked) },
                )
            }

            // The timer is split into quotient and remainder by 60 for the format string; for
            // example 125 gives 2 and 5. At zero or below, the resend button shows instead.
            if (state.resendCodeTimer > 0) {
                Text(
                    stringResource(
                        R.string.enter_code_resend_code_timer,
                        state.resendCodeTimer / 60,
                        state.resendCodeTimer % 60
                    ),
                    Modifier
                        .padding(horizontal = 16.dp, vertical = 16.dp)
                        .weight(1f),
                    style = VPNekoTypography.bodyMedium.copy(
                        color = Color(0xFF2A2A2A),
                        fontSize = 14.sp,
                        fontWeight = FontWeight.W500
                    )
                )
            } else {
                // Has no enabled flag, so resend stays clickable during loading once the timer has
                // run out.
                VPNekoSecondButton(
                    text = stringResource(R.string.enter_code_resend_code_button),
                    modifier = Modifier.weight(1f),
                    eventHandler = {
                        eventHandler(EnterCodeUi.ResendCodeButtonClicked)
                    }
                )
            }
        }
    } else {
        // The spinner uses the passed modifier, which carries the column's center alignment, and a
        // fixed 50dp height.
        if (state.loading) {
            CircularProgressIndicator(
                modifier = modifier
                    .height(50.dp)
            )
        } else {
            // Fills the width on narrow screens, up to 800dp, inside 16dp side margins.
            VPNekoAccentButton(
                text = stringResource(R.string.enter_code_continue_button_label),
                modifier = Modifier
                    .widthIn(max = 800.dp)
                    .fillMaxWidth()
                    .padding(start = 16.dp, end = 16.dp),
                enabled = state.code.isNotBlank() && state.codeError == null,
                eventHandler = { eventHandler(EnterCodeUi.GoNextButtonClicked) },
            )
        }

        // Same minutes/seconds split as landscape. The padding is stacked: 16dp on every side,
        // then 6dp more above and 22dp more below.
        if (state.resendCodeTimer > 0) {
            Text(
                stringResource(
                    R.string.enter_code_resend_code_timer,
                    state.resendCodeTimer / 60,
                    state.resendCodeTimer % 60
                ),
                Modifier
                    .padding(horizontal = 16.dp, vertical = 16.dp)
                    .widthIn(max = 800.dp)
                    .fillMaxWidth()
                    .padding(top = 6.dp, bottom = 22.dp),
                style = VPNekoTypography.bodyMedium.copy(
                    color = Color(0xFF2A2A2A),
                    fontSize = 14.sp,
                    fontWeight = FontWeight.W500
                )
            )
        } else {
            // Shown only after the countdown reaches zero, with the same bottom padding of 22dp
            // that the email screen's stacked layout does not use.
            VPNekoSecondButton(
                text = stringResource(R.string.enter_code_resend_code_button),
                modifier = Modifier
                    .widthIn(max = 800.dp)
                    .fillMaxWidth()
                    .padding(start = 16.dp, top = 6.dp, end = 16.dp, bottom = 22.dp),
                eventHandler = { eventHandler(EnterCodeUi.ResendCodeButtonClicked) },
            )
        }
    }
}

/**
 * Stateless: it shows exactly the code passed in, and an edit appears only once the caller feeds
 * the new value back through state. The number keyboard type is only a hint to the input method,
 * so this field itself does not filter non-digit text.
 */
@Composable
fun VPNekoCodeField(
    modifier: Modifier,
    code: String,
    enabled: Boolean,
    isError: Boolean,
    supportingMessage: String,
    onValueChange: (String) -> Unit,
    onGoNextRequested: () -> Unit
) {
    // Null when no software keyboard controller is available; the safe call then skips hiding.
    val keyboardController = LocalSoftwareKeyboardController.current
    // The Done key hides the keyboard first, then sends the same request as the continue button,
    // without that button's blank and error check. Error text stays black here, unlike the red in
    // the email field.
    OutlinedTextField(
        value = code,
        onValueChange = onValueChange,
        modifier = modifier,
        enabled = enabled,
        label = { Text(stringResource(R.string.enter_code_input_field_placeholder)) },
        supportingText = {
            if (isError) {
                // The slot emits nothing unless isError, so no empty row is drawn under a valid
                // code.
                Row(verticalAlignment = Alignment.Top) {
                    // contentDescription is null because the message text next to it carries the
                    // meaning.
                    Icon(
                        painterResource(R.drawable.ic_warning),
                        contentDescription = null,
                        tint = Color.Unspecified
                    )
                    Text(
                        supportingMessage,
                        modifier = Modifier.padding(start = 8.dp),
                        color = Color(0xFFFF2949)
                    )
                }
            }
        },
        isError = isError,
        keyboardOptions = KeyboardOptions(
            imeAction = ImeAction.Done,
            keyboardType = KeyboardType.Number
        ),
        keyboardActions = KeyboardActions(
            onDone = {
                keyboardController?.hide()
                onGoNextRequested()
            },
        ),
        singleLine = true,
        shape = RoundedCornerShape(16.dp),
        colors = OutlinedTextFieldDefaults.colors().copy(
            focusedTextColor = Color.Black,
            unfocusedTextColor = Color.Black,
            errorTextColor = Color.Black,
            focusedContainerColor = Color.Transparent,
            unfocusedContainerColor = Color.Transparent,
            cursorColor = Color.Black,
            errorCursorColor = Color.Black,
            focusedIndicatorColor = Color(0xFFAFA8A8),
            unfocusedIndicatorColor = Color(0xFFAFA8A8),
        )
    )
}

/**
 * Same focus and event handling as the code screen, except this screen reacts only to
 * IntentUpdated.
 */
@Composable
fun VPNekoEnterEmailScreen(
    state: VPNekoEnterEmailState,
    event: Event,
    eventHandler: (Any) -> Unit
) {
    val activity = LocalActivity.current as SingleActivity
    val focusRequester = remember {
        FocusRequester()
    }

    LaunchedEffect(Unit) {
        focusRequester.requestFocus()
    }

    LaunchedEffect(event) {
        when (event) {
            is Event.IntentUpdated -> {
                activity.setIntent(event.intent)
            }

            else -> {}
        }
    }

    // Passes only state, callback and focus requester on, as the code screen does.
    VPNekoEnterEmailScreenContent(state, eventHandler, focusRequester)
}

@Composable
fun VPNekoEnterEmailScreenContent(
    state: VPNekoEnterEmailState,
    eventHandler: (Any) -> Unit,
    focusRequester: FocusRequester,
    modifier: Modifier = Modifier,
) {
    // Orientation is read the same way as in the code screen and decides the button layout below.
    val isLandscape = LocalConfiguration.current.orientation == Configuration.ORIENTATION_LANDSCAPE

    Column(
        Modifier
            .fillMaxSize()
            .background(Color.White),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = if (isLandscape) Alignment.CenterHorizontally else Alignment.Start,
    ) {
        VPNekoLogoHeader(
            state.appVersionLabel,
            eventHandler = { eventHandler(EnterEmailUi.LogoTapped) },
        )

        EnterEmail(
            state,
            focusRequester,
            eventHandler,
        )

        // Pushes the bottom buttons to the bottom of the full-height column.
        Spacer(Modifier.weight(1f))
        // The guest button is shown only in the Main login flow. Plain values are passed instead
        // of the whole state.
        EnterEmailScreenBottomButtons(
            isLandscape,
            state.email,
            state.inviteCode,
            state.loading,
            state.isButtonEnabled,
            state.loginFlowType == LoginFlowType.Main,
            eventHandler,
            modifier = Modifier.align(Alignment.CenterHorizontally)
        )
    }
}

@Composable
fun EnterEmail(
    state: VPNekoEnterEmailState,
    focusRequester: FocusRequester,
    eventHandler: (Any) -> Unit
) {
    // Uses literal 16.dp margins that equal enterCodeFixedTopHorizontalMargin and
    // enterCodeFixedTopTopMargin.
    Text(
        stringResource(R.string.enter_email_title),
        modifier = Modifier
            .padding(horizontal = 16.dp)
            .padding(top = 16.dp),
        style = VPNekoTypography.titleMedium
    )
    Text(
        stringResource(R.string.enter_email_message),
        modifier = Modifier
            .padding(horizontal = 16.dp)
            .padding(top = 10.dp),
        style = VPNekoTypography.bodyMedium
    )

    // The error shows only when the email is invalid and not blank, so an empty field is never
    // flagged. The Done action sends the email and invite code from the state of the current
    // composition.
    EnterEmailTextField(
        Modifier
            .padding(horizontal = 16.dp)
            .widthIn(max = 800.dp)
            .fillMaxWidth()
            .padding(top = 24.dp)
            .focusRequester(focusRequester),
        state.email,
        R.string.enter_email_input_field_placeholder,
        isError = !state.isEmailValid && state.email.isNotBlank(),
        enabled = !state.loading,
        onValueChange = {
            eventHandler(EnterEmailUi.EmailChanged(it))
        },
        onGoNextRequested = {
            eventHandler(EnterEmailUi.SendCodeClicked(state.email, state.inviteCode))
        }
    )

    // The invite field has no focusRequester, so initial focus always lands on the email field.
    if (state.isInviteCodeVisible) {
        // isError is fixed to false, so the invite code never shows a message; its Done sends the
        // same SendCodeClicked as the email field.
        EnterEmailTextField(
            Modifier
                .padding(horizontal = 16.dp)
                .widthIn(max = 800.dp)
                .fillMaxWidth()
                .padding(top = 12.dp),
            state.inviteCode,
            R.string.login_invite_code_placeholder,
            isError = false,
            enabled = !state.loading,
            onValueChange = {
                eventHandler(EnterEmailUi.InviteCodeChanged(it))
            },
            onGoNextRequested = {
                eventHandler(EnterEmailUi.SendCodeClicked(state.email, state.inviteCode))
            }
        )
    }
}

/**
 * Takes plain values rather than the state object; buttonEnabled comes straight from
 * state.isButtonEnabled with no extra check here.
 */
@Composable
fun EnterEmailScreenBottomButtons(
    isLandscape: Boolean,
    email: String,
    inviteCode: String,
    loading: Boolean,
    buttonEnabled: Boolean,
    guestButtonVisible: Boolean,
    eventHandler: (Any) -> Unit,
    modifier: Modifier,
) {
    if (isLandscape) {
        // In landscape the send and guest buttons each take weight 1f, splitting the row between
        // them.
        Row(modifier = Modifier.padding(bottom = 16.dp), verticalAlignment = Alignment.Top) {
            if (loading) {
                // Unlike the code screen, this landscape spinner has no weight, so it takes only
                // its own width in the row.
                CircularProgressIndicator(
                    modifier = modifier
                        .height(50.dp)
                )
            } else {
                // Sends the email and invite code captured at this composition; the disabled state
                // follows buttonEnabled only.
                VPNekoAccentButton(
                    text = stringResource(R.string.enter_email_send_code_button_label),
                    // The row's two buttons share its width.
                    modifier = Modifier
                        .weight(1f)
                        .widthIn(max = 800.dp)
                        .fillMaxWidth()
                        .padding(start = 16.dp, end = 16.dp, bottom = 12.dp),
                    enabled = buttonEnabled,
                    eventHandler = { eventHandler(EnterEmailUi.SendCodeClicked(email, inviteCode)) },
                )
            }

            // Without the guest button, the send button is the row's only weighted child.
            if (guestButtonVisible) {
                VPNekoThirdButton(
                    text = stringResource(R.string.enter_email_guest_button_label),
                    modifier = Modifier
                        .weight(1f)
                        .widthIn(max = 800.dp)
                        .fillMaxWidth()
                        .padding(start = 16.dp, end = 16.dp, bottom = 12.dp),
                    eventHandler = { eventHandler(EnterEmailUi.GuestClicked) },
                )
            }
        }
    } else {
        // Portrait stacks the spinner or send button above the optional guest button.
        if (loading) {
            CircularProgressIndicator(
                modifier = modifier
                    .height(50.dp)
            )
        } else {
            // Same label, padding and enabled rule as in landscape, without weight.
            VPNekoAccentButton(
                text = stringResource(R.string.enter_email_send_code_button_label),
                modifier = Modifier
                    .widthIn(max = 800.dp)
                    .fillMaxWidth()
                    .padding(start = 16.dp, end = 16.dp, bottom = 12.dp),
                enabled = buttonEnabled,
                eventHandler = { eventHandler(EnterEmailUi.SendCodeClicked(email, inviteCode)) },
            )
        }

        // The guest button has no enabled flag and stays clickable while loading.
        if (guestButtonVisible) {
            VPNekoThirdButton(
                text = stringResource(R.string.enter_email_guest_button_label),
                modifier = Modifier
                    .widthIn(max = 800.dp)
                    .fillMaxWidth()
                    .padding(start = 16.dp, end = 16.dp, bottom = 12.dp),
                eventHandler = { eventHandler(EnterEmailUi.GuestClicked) },
            )
        }
    }
}

/**
 * Used for both the email and invite inputs. The error message is always the email validation
 * text, whatever placeholderRes is passed.
 */
@Composable
fun EnterEmailTextField(
    modifier: Modifier,
    value: String,
    placeholderRes: Int,
    isError: Boolean,
    enabled: Boolean,
    singleLine: Boolean = true,
    onValueChange: (String) -> Unit,
    onGoNextRequested: () -> Unit
) {
    val keyboardController = LocalSoftwareKeyboardController.current
    // The Done key hides the keyboard and then calls onGoNextRequested. In error, both the text
    // and the cursor turn red, while the outline colors set below are not changed for errors.
    OutlinedTextField(
        value = value,
        onValueChange = onValueChange,
        modifier = modifier,
        enabled = enabled,
        label = { Text(stringResource(placeholderRes)) },
        supportingText = {
            if (isError) {
                // Drawn only when isError, so the slot stays empty for valid input.
                Row(verticalAlignment = Alignment.Top) {
                    Icon(
                        painterResource(R.drawable.ic_warning),
                        contentDescription = null,
                        tint = Color.Unspecified
                    )
                    // The text is tinted with the same red as the error text and cursor set below.
                    Text(
                        stringResource(R.string.enter_email_validation_error_message),
                        modifier = Modifier.padding(start = 8.dp),
                        color = Color(0xFFFF2949)
                    )
                }
            }
        },
        isError = isError,
        keyboardOptions = KeyboardOptions(
            imeAction = ImeAction.Done,
            keyboardType = KeyboardType.Email
        ),
        keyboardActions = KeyboardActions(
            onDone = {
                keyboardController?.hide()
                onGoNextRequested()
            },
        ),
        singleLine = singleLine,
        shape = RoundedCornerShape(16.dp),
        colors = OutlinedTextFieldDefaults.colors().copy(
            focusedTextColor = Color.Black,
            unfocusedTextColor = Color.Black,
            errorTextColor = Color(0xFFFF2949),
            focusedContainerColor = Color.Transparent,
            unfocusedContainerColor = Color.Transparent,
            cursorColor = Color.Black,
            errorCursorColor = Color(0xFFFF2949),
            focusedIndicatorColor = Color(0xFFAFA8A8),
            unfocusedIndicatorColor = Color(0xFFAFA8A8),
        )
    )
}
