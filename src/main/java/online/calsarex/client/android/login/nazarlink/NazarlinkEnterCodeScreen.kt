/*
 * Compose UI for two login steps: entering an email, with an optional invite code, and then
 * entering the code sent to that email. Each step has an outer screen composable that reads the
 * hosting SingleActivity, requests focus on the first input once, and hands each new event to
 * nazarlinkEmailEventHandler or nazarlinkCodeEventHandler inside a LaunchedEffect. The matching
 * Content composable reads only an immutable state object and reports every user action through
 * onEvent, so all changes flow back in as a new state. Orientation decides whether the bottom
 * actions sit side by side in a Row or stack vertically. The two field composables share one
 * colour scheme and add a warning row under the field while isError is true.
 */
package online.calsarex.client.android.login.nazarlink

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
import androidx.compose.material3.IconButton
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
import com.vpneko.client.android.R
import online.calsarex.client.android.SingleActivity
import online.calsarex.client.android.StartScreenEvent
import online.calsarex.client.android.core.Event
import online.calsarex.client.android.login.EnterCodeEvent
import online.calsarex.client.android.login.EnterCodeState
import online.calsarex.client.android.login.EnterCodeState.CodeErrorType
import online.calsarex.client.android.login.EnterEmailEvent
import online.calsarex.client.android.login.EnterEmailState
import online.calsarex.client.android.uikit.VPNekoTypography
import online.calsarex.client.android.uikit.view.NazarlinkAccentButton
import online.calsarex.client.android.uikit.view.NazarlinkLogoHeader
import online.calsarex.client.android.uikit.view.NazarlinkSecondButton

/*
 * Nazarlink screens for the "Enter email" and "Enter code" steps. Layout is single-column
 * and adapts: left-aligned in portrait and centered in landscape.
 */

@Composable
fun NazarlinkEnterCodeScreen(state: EnterCodeState, event: Event, onEvent: (Event) -> Unit) {
    // The cast throws if the hosting activity is not a SingleActivity or LocalActivity gives null,
    // so this screen can only be hosted by that activity.
    val activity = LocalActivity.current as SingleActivity
    // remember keeps one FocusRequester across recompositions, so the requester attached to the
    // code field and the one asked for focus below are the same object.
    val focusRequester = remember { FocusRequester() }
    // Keyed on Unit, so it runs once when the screen enters composition and not on each
    // recomposition. By then the field has been composed with the requester attached, so focus
    // lands on the code field.
    LaunchedEffect(Unit) { focusRequester.requestFocus() }
    // Keyed on event, so the handler reruns only when an event that is not equal to the previous
    // one arrives. Passing an equal event again does not call the handler a second time.
    LaunchedEffect(event) {
        nazarlinkCodeEventHandler(event, activity)
    }
    NazarlinkEnterCodeScreenContent(state = state, onEvent = onEvent, focusRequester = focusRequester)
}

/**
 * Stateless body of the code step: it takes state, callbacks and an already created FocusRequester
 * and needs no activity.
 */
@Composable
fun NazarlinkEnterCodeScreenContent(
    state: EnterCodeState,
    onEvent: (Event) -> Unit,
    focusRequester: FocusRequester,
    modifier: Modifier = Modifier,
) {
    // Read from LocalConfiguration, so a rotation recomposes this screen with the other layout.
    val isLandscape = LocalConfiguration.current.orientation == Configuration.ORIENTATION_LANDSCAPE
    // Single-column page content: left-aligned in portrait, centered in landscape.
    val contentAlignment = if (isLandscape) Alignment.CenterHorizontally else Alignment.Start
    // fillMaxSize gives the column the whole screen height, which the weighted Spacer below needs
    // in order to push the bottom buttons to the bottom edge.
    Column(modifier = modifier.fillMaxSize().background(Color.Black), horizontalAlignment = contentAlignment) {
        // Tapping the logo sends InitStartScreen.
        NazarlinkLogoHeader(onClick = { onEvent(StartScreenEvent.InitialEvent.InitStartScreen) })
        Row(
            modifier = Modifier.fillMaxWidth().padding(top = 8.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The overflow icon does not open a menu here. Its click only sends
            // RequestLoginWithDNSConfigurationError.
            IconButton(
                onClick = { onEvent(StartScreenEvent.OSLoginEvent.RequestLoginWithDNSConfigurationError) },
            ) {
                Icon(
                    painterResource(R.drawable.ic_more_vert_24),
                    contentDescription = stringResource(R.string.enter_email_menu_button_label),
                )
            }
        }
        EnterCode(state = state, focusRequester = focusRequester, onEvent = onEvent)
        // InitCheckEmailScreen is the event for returning to the email step. The align call
        // centers the button even in portrait, where the column aligns to Start.
        ChangeEmailButton(onClick = { onEvent(StartScreenEvent.InitialEvent.InitCheckEmailScreen) }, modifier = Modifier.align(Alignment.CenterHorizontally))
        // Weight 1f takes all height left after the fields, so the bottom buttons stay pinned low
        // however tall the content above is.
        Spacer(modifier = Modifier.weight(1f))
        // This modifier only reaches the progress indicators inside BottomButtons. The buttons and
        // the timer text build their own modifiers.
        BottomButtons(isLandscape, state, onEvent, Modifier.align(Alignment.CenterHorizontally))
    }
}

@Composable
fun EnterCode(state: EnterCodeState, focusRequester: FocusRequester, onEvent: (Event) -> Unit) {
    // Shared horizontal inset for the title, message and field of this step.
    val pagePadding = 16.dp
    Text(
        text = stringResource(id = R.string.enter_code_screen_title),
        modifier = Modifier.padding(horizontal = pagePadding).padding(top = pagePadding),
        style = VPNekoTypography.titleMedium.copy(
            color = Color.White,
            fontSize = 28.sp,
            fontWeight = FontWeight.W500,
        ),
    )
    // The entered email is formatted into the message string, so it shows the address the code was
    // sent to.
    Text(
        text = stringResource(id = R.string.enter_code_screen_message, state.email),
        modifier = Modifier.padding(horizontal = pagePadding).padding(top = 10.dp),
        style = VPNekoTypography.labelMedium.copy(
            color = Color.White,
            fontSize = 16.sp,
            fontWeight = FontWeight.W500,
        ),
    )
    // Only LENGTH_ERROR and VALIDATION have their own texts. Any other value, including null,
    // gives an empty string.
    val codeErrorMessage = when (state.codeError) {
        CodeErrorType.LENGTH_ERROR -> stringResource(id = R.string.enter_code_length_error_message)
        CodeErrorType.VALIDATION -> stringResource(id = R.string.enter_code_validation_error_message)
        else -> ""
    }
    // Horizontal padding comes before widthIn, so the field is at most 800dp wide plus 16dp on
    // each side. The top gap is 16 + 8 = 24dp. isError depends only on codeError being non-null,
    // so an error type without a text still gives the red style with an empty warning.
    NazarlinkCodeField(
        modifier = Modifier
            .padding(horizontal = pagePadding)
            .widthIn(max = 800.dp)
            .fillMaxWidth()
            .padding(top = pagePadding + 8.dp)
            .focusRequester(focusRequester),
        value = state.code,
        enabled = !state.isLoading,
        isError = state.codeError != null,
        supportingText = codeErrorMessage,
        onValueChange = { onEvent(EnterCodeEvent.OnCodeChangedEvent(it)) },
        onDone = { onEvent(EnterCodeEvent.ContinueButtonClickedEvent(state.code)) },
    )
}

/**
 * Two layouts for the Continue and resend actions. In landscape both sit in one Row and each takes
 * weight 1f, so they split the width equally. In portrait they stack, each capped at 800dp.
 */
@Composable
fun BottomButtons(
    isLandscape: Boolean,
    state: EnterCodeState,
    onEvent: (Event) -> Unit,
    modifier: Modifier,
) {
    val pagePadding = 16.dp
    if (isLandscape) {
        Row(
            modifier = Modifier.padding(bottom = pagePadding),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top,
        ) {
            // While loading, the spinner takes the Continue button's place, so the code cannot be
            // sent twice during a request.
            if (state.isLoading) {
                CircularProgressIndicator(
                    modifier = modifier.height(50.dp).weight(1f),
                )
            } else {
                // Enabled only for a non-blank code. Whitespace alone counts as blank.
                NazarlinkAccentButton(
                    text = stringResource(id = R.string.enter_code_continue_button_label),
                    modifier = Modifier.weight(1f),
                    enabled = state.code.isNotBlank(),
                    onClick = { onEvent(EnterCodeEvent.ContinueButtonClickedEvent(state.code)) },
                )
            }
            // A positive retryCounter shows a countdown instead of the resend button. It is split
            // into minutes and seconds, so 125 gives 125 / 60 = 2 and 125 % 60 = 5. The string
            // resource decides how they are printed.
            if (state.retryCounter > 0) {
                Text(
                    text = stringResource(id = R.string.enter_code_resend_code_timer, state.retryCounter / 60, state.retryCounter % 60),
                    modifier = Modifier.padding(pagePadding).weight(1f),
                    style = VPNekoTypography.bodyMedium.copy(
                        color = Color(0xFF929292),
                        fontSize = 14.sp,
                        fontWeight = FontWeight.W500,
                    ),
                )
            } else {
                // Resend carries the email from state, so the code goes to the address shown
                // above.
                NazarlinkSecondButton(
                    text = stringResource(id = R.string.enter_code_resend_code_button),
                    modifier = Modifier.weight(1f),
                    onClick = { onEvent(EnterCodeEvent.ResendCodeButtonClickedEvent(state.email)) },
                )
            }
        }
    } else {
        // Portrait: the same choices as landscape, but each element is its own child of the outer
        // column instead of sharing a Row.
        if (state.isLoading) {
            CircularProgressIndicator(
                modifier = modifier.height(50.dp),
            )
        } else {
            // Same enable rule as landscape: the button is active only when the code is not blank.
            NazarlinkAccentButton(
                text = stringResource(id = R.string.enter_code_continue_button_label),
                modifier = Modifier
                    .widthIn(max = 800.dp)
                    .fillMaxWidth()
                    .padding(start = pagePadding, end = pagePadding),
                enabled = state.code.isNotBlank(),
                onClick = { onEvent(EnterCodeEvent.ContinueButtonClickedEvent(state.code)) },
            )
        }
        // Same minute and second split as landscape. The outer 16dp padding applies before the
        // 800dp cap, and the inner padding adds 6dp above and 16dp below the text.
        if (state.retryCounter > 0) {
            Text(
                text = stringResource(id = R.string.enter_code_resend_code_timer, state.retryCounter / 60, state.retryCounter % 60),
                modifier = Modifier
                    .padding(pagePadding)
                    .widthIn(max = 800.dp)
                    .fillMaxWidth()
                    .padding(0.dp, 6.dp, 0.dp, pagePadding),
                style = VPNekoTypography.bodyMedium.copy(
                    color = Color(0xFF929292),
                    fontSize = 14.sp,
                    fontWeight = FontWeight.W500,
                ),
            )
        } else {
            // Resend sends the current email, just as in landscape.
            NazarlinkSecondButton(
                text = stringResource(id = R.string.enter_code_resend_code_button),
                modifier = Modifier
                    .widthIn(max = 800.dp)
                    .fillMaxWidth()
                    .padding(start = 16.dp, top = 8.dp, end = 16.dp, bottom = 16.dp),
                onClick = { onEvent(EnterCodeEvent.ResendCodeButtonClickedEvent(state.email)) },
            )
        }
    }
}

/**
 * Plain text button. The caller supplies both the click action and the alignment through modifier.
 */
@Composable
fun ChangeEmailButton(onClick: () -> Unit, modifier: Modifier) {
    TextButton(
        onClick = onClick,
        modifier = modifier,
    ) {
        Text(
            stringResource(id = R.string.enter_code_change_email_button),
            style = VPNekoTypography.labelMedium.copy(
                fontSize = 16.sp,
                fontWeight = FontWeight.W500,
            ),
        )
    }
}

/**
 * Same lifecycle as the code screen: it needs a SingleActivity host, requests focus once on the
 * email field, and reruns nazarlinkEmailEventHandler only when event changes.
 */
@Composable
fun NazarlinkEnterEmailScreen(state: EnterEmailState, event: Event, onEvent: (Event) -> Unit) {
    val activity = LocalActivity.current as SingleActivity
    val focusRequester = remember { FocusRequester() }
    LaunchedEffect(Unit) { focusRequester.requestFocus() }
    LaunchedEffect(event) {
        nazarlinkEmailEventHandler(event, activity)
    }
    NazarlinkEnterEmailScreenContent(state = state, onEvent = onEvent, focusRequester = focusRequester)
}

/**
 * Stateless body of the email step, built like the code step but without the change-email button.
 */
@Composable
fun NazarlinkEnterEmailScreenContent(
    state: EnterEmailState,
    onEvent: (Event) -> Unit,
    focusRequester: FocusRequester,
    modifier: Modifier = Modifier,
) {
    // Read from LocalConfiguration, so rotating the device switches the email step between its two
    // layouts.
    val isLandscape = LocalConfiguration.current.orientation == Configuration.ORIENTATION_LANDSCAPE
    // Single-column page content: left-aligned in portrait, centered in landscape, on a
    // transparent background.
    val contentAlignment = if (isLandscape) Alignment.CenterHorizontally else Alignment.Start
    // The background is transparent, unlike the black code step, so whatever is drawn behind this
    // composable shows through.
    Column(modifier = modifier.fillMaxSize().background(Color.Transparent), horizontalAlignment = contentAlignment) {
        // The logo returns to the start screen, just as on the code step.
        NazarlinkLogoHeader(onClick = { onEvent(StartScreenEvent.InitialEvent.InitStartScreen) })
        Row(
            modifier = Modifier.fillMaxWidth().padding(top = 8.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The same overflow icon and event as on the code step.
            IconButton(
                onClick = { onEvent(StartScreenEvent.OSLoginEvent.RequestLoginWithDNSConfigurationError) },
            ) {
                Icon(
                    painterResource(R.drawable.ic_more_vert_24),
                    contentDescription = stringResource(R.string.enter_email_menu_button_label),
                )
            }
        }
        EnterEmail(state = state, focusRequester = focusRequester, onEvent = onEvent)
        Spacer(modifier = Modifier.weight(1f))
        // The state is passed field by field, so the bottom buttons recompose only from these five
        // values and onEvent.
        EnterEmailScreenBottomButtons(isLandscape, state.email, state.inviteCode, state.isLoading, state.isButtonEnabled, onEvent, Modifier.align(Alignment.CenterHorizontally))
    }
}

/**
 * Title, message, email field and, when enabled, an invite code field, all sharing a 16dp inset
 * and an 800dp width cap.
 */
@Composable
fun EnterEmail(state: EnterEmailState, focusRequester: FocusRequester, onEvent: (Event) -> Unit) {
    val pagePadding = 16.dp
    Text(
        text = stringResource(id = R.string.enter_email_screen_title),
        modifier = Modifier.padding(horizontal = pagePadding).padding(top = pagePadding),
        style = VPNekoTypography.titleMedium.copy(
            color = Color.White,
            fontSize = 28.sp,
            fontWeight = FontWeight.W500,
        ),
    )
    Text(
        text = stringResource(id = R.string.enter_email_screen_message),
        modifier = Modifier.padding(horizontal = pagePadding).padding(top = 10.dp),
        style = VPNekoTypography.labelMedium.copy(
            color = Color.White,
            fontSize = 16.sp,
            fontWeight = FontWeight.W500,
        ),
    )
    // The error style needs a non-null emailErrorRes and a non-blank email, so an empty field
    // never shows red. The warning text is a fixed string, not the resource held in emailErrorRes.
    // Done on the keyboard starts login with both the email and the invite code.
    EnterEmailTextField(
        modifier = Modifier.padding(horizontal = pagePadding).widthIn(max = 800.dp).fillMaxWidth().padding(top = pagePadding + 8.dp).focusRequester(focusRequester),
        value = state.email,
        placeholder = R.string.enter_email_placeholder,
        isError = state.emailErrorRes != null && state.email.isNotBlank(),
        enabled = !state.isLoading,
        onValueChange = { onEvent(EnterEmailEvent.OnEmailChangedEvent(it)) },
        onDone = { onEvent(EnterEmailEvent.BeginLoginEvent(state.email, state.inviteCode)) },
    )
    // The invite code field appears only when isInviteCodeVisible is true. It never shows an
    // error, and its Done action sends the same BeginLoginEvent as the email field.
    if (state.isInviteCodeVisible) {
        EnterEmailTextField(
            modifier = Modifier.padding(horizontal = pagePadding).widthIn(max = 800.dp).fillMaxWidth().padding(top = 12.dp),
            value = state.inviteCode,
            placeholder = R.string.login_invite_code_placeholder,
            isError = false,
            enabled = !state.isLoading,
            onValueChange = { onEvent(EnterEmailEvent.OnInviteCodeChangedEvent(it)) },
            onDone = { onEvent(EnterEmailEvent.BeginLoginEvent(state.email, state.inviteCode)) },
        )
    }
}

/**
 * The send-code button, or a spinner while loading. Unlike the code step, whether the button is
 * enabled comes from the caller's isButtonEnabled and is not worked out here.
 */
@Composable
fun EnterEmailScreenBottomButtons(
    isLandscape: Boolean,
    email: String,
    inviteCode: String,
    loading: Boolean,
    isButtonEnabled: Boolean,
    onEvent: (Event) -> Unit,
    modifier: Modifier,
) {
    val pagePadding = 16.dp
    // Landscape holds a single button in a Row, with no second action beside it.
    if (isLandscape) {
        Row(
            modifier = Modifier.padding(bottom = pagePadding),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top,
        ) {
            // While loading, the spinner replaces the button, so BeginLoginEvent cannot be sent
            // again until loading ends.
            if (loading) {
                CircularProgressIndicator(
                    modifier = modifier.height(50.dp),
                )
            } else {
                NazarlinkAccentButton(
                    text = stringResource(id = R.string.enter_email_send_code_button_label),
                    modifier = Modifier
                        .widthIn(max = 800.dp)
                        .fillMaxWidth()
                        .padding(start = pagePadding, end = pagePadding, bottom = 12.dp),
                    enabled = isButtonEnabled,
                    onClick = { onEvent(EnterEmailEvent.BeginLoginEvent(email, inviteCode)) },
                )
            }
        }
    } else {
        // Portrait shows the same choice between spinner and button, followed by a fixed spacer.
        if (loading) {
            CircularProgressIndicator(
                modifier = modifier.height(50.dp),
            )
        } else {
            // The onClick closes over the email and invite code passed in this composition, so it
            // always sends the latest state values.
            NazarlinkAccentButton(
                text = stringResource(id = R.string.enter_email_send_code_button_label),
                modifier = Modifier
                    .widthIn(max = 800.dp)
                    .fillMaxWidth()
                    .padding(start = 16.dp, end = 16.dp, bottom = 8.dp),
                enabled = isButtonEnabled,
                onClick = { onEvent(EnterEmailEvent.BeginLoginEvent(email, inviteCode)) },
            )
        }
        // The padding sits inside the fixed 50dp height, so the spacer stays 50dp tall. This keeps
        // the button clear of the screen's bottom edge.
        Spacer(
            modifier = Modifier.height(50.dp).padding(bottom = pagePadding),
        )
    }
}

// Outlined email/invite field on a transparent fill: white text and cursor, gray border,
// red error state, with a warning row below the field while isError is set.
@Composable
fun EnterEmailTextField(
    modifier: Modifier,
    value: String,
    placeholder: Int,
    isError: Boolean,
    enabled: Boolean,
    readOnly: Boolean = true,
    onValueChange: (String) -> Unit,
    onDone: () -> Unit,
) {
    // Null when no software keyboard controller is available. In that case the safe call skips
    // hiding and onDone still runs.
    val keyboardController = LocalSoftwareKeyboardController.current
    Column(modifier = modifier) {
        // Starts from the default outlined colours and overrides only text, cursor, container and
        // border, so other states such as disabled keep the defaults.
        val fieldColors = OutlinedTextFieldDefaults.colors().copy(
            focusedTextColor = Color.White,
            unfocusedTextColor = Color.White,
            errorTextColor = Color(0xFFFF2949),
            focusedContainerColor = Color.Transparent,
            unfocusedContainerColor = Color.Transparent,
            cursorColor = Color.White,
            errorCursorColor = Color(0xFFFF2949),
            focusedIndicatorColor = Color(0xFFAFA8A8),
            unfocusedIndicatorColor = Color(0xFFAFA8A8),
            errorIndicatorColor = Color(0xFFFF2949),
        )
        // The shown text is always value, so an edit appears only after the caller feeds the new
        // text back through state. The Email keyboard type only changes the soft keyboard layout
        // and is used for the invite code field too.
        OutlinedTextField(
            value = value,
            onValueChange = { onValueChange(it) },
            modifier = Modifier.fillMaxWidth(),
            enabled = enabled,
            placeholder = { Text(stringResource(id = placeholder)) },
            isError = isError,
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
            singleLine = true,
            shape = RoundedCornerShape(12.dp),
            colors = fieldColors,
        )
        // The warning row always shows the fixed email validation message, whatever error caused
        // it.
        if (isError) {
            Row(
                modifier = Modifier.fillMaxWidth().padding(4.dp, 10.dp, 0.dp, 0.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Icon(painterResource(id = R.drawable.ic_warning), null, tint = Color.Unspecified)
                Text(
                    stringResource(id = R.string.enter_email_validation_error_message),
                    modifier = Modifier.padding(8.dp, 0.dp, 0.dp, 0.dp),
                    color = Color(0xFFFF2949),
                )
            }
        }
    }
}

// Outlined numeric code field on a transparent fill: white text and cursor, gray border,
// red error state, with a warning row showing supportingText while isError is set.
@Composable
fun NazarlinkCodeField(
    modifier: Modifier,
    value: String,
    enabled: Boolean,
    isError: Boolean,
    supportingText: String,
    onValueChange: (String) -> Unit,
    onDone: () -> Unit,
) {
    // Null when no software keyboard controller is available. In that case hiding is skipped but
    // onDone still runs.
    val keyboardController = LocalSoftwareKeyboardController.current
    Column(modifier = modifier) {
        // Same colour overrides as the email field, so both steps look alike.
        val fieldColors = OutlinedTextFieldDefaults.colors().copy(
            focusedTextColor = Color.White,
            unfocusedTextColor = Color.White,
            errorTextColor = Color(0xFFFF2949),
            focusedContainerColor = Color.Transparent,
            unfocusedContainerColor = Color.Transparent,
            cursorColor = Color.White,
            errorCursorColor = Color(0xFFFF2949),
            focusedIndicatorColor = Color(0xFFAFA8A8),
            unfocusedIndicatorColor = Color(0xFFAFA8A8),
            errorIndicatorColor = Color(0xFFFF2949),
        )
        // KeyboardType.Number only asks for a numeric soft keyboard and does not filter text, so
        // pasted or hardware input can still reach onValueChange with other characters.
        OutlinedTextField(
            value = value,
            onValueChange = { onValueChange(it) },
            modifier = Modifier.fillMaxWidth(),
            enabled = enabled,
            placeholder = { Text(stringResource(id = R.string.enter_code_placeholder)) },
            isError = isError,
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
            shape = RoundedCornerShape(12.dp),
            colors = fieldColors,
        )
        // supportingText can be an empty string, and then only the warning icon is shown.
        if (isError) {
            Row(
                modifier = Modifier.fillMaxWidth().padding(4.dp, 10.dp, 0.dp, 0.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Icon(painterResource(id = R.drawable.ic_warning), null, tint = Color.Unspecified)
                Text(supportingText, modifier = Modifier.padding(8.dp, 0.dp, 0.dp, 0.dp), color = Color(0xFFFF2949))
            }
        }
    }
}
