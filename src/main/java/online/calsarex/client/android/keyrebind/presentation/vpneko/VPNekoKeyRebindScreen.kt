/*
 * Draws the key-rebind screen as a white scaffold: a top bar, a title and description, and a
 * bottom column with rebind and login buttons. Every user interaction becomes a
 * VPNekoKeyRebindScreenAction passed to onAction. One-off Events coming back are consumed in
 * VPNekoKeyRebindScreen, which either shows a toast or sets the activity result and finishes. The
 * focus requester is created there, attached to the rebind button and focused once when the screen
 * first appears.
 */
package online.calsarex.client.android.keyrebind.presentation.vpneko

import android.widget.Toast
import androidx.activity.compose.LocalActivity
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.vpneko.client.android.R
import online.calsarex.client.android.SingleActivity
import online.calsarex.client.android.core.Event
import online.calsarex.client.android.uikit.view.VPNekoAccentButton
import online.calsarex.client.android.uikit.view.VPNekoSecondButton

/**
 * The rebind button carries the focus requester and is disabled whenever isLoading is true. The
 * login button takes no loading flag and so stays enabled.
 */
@Composable
fun BottomButtons(
    focusRequester: FocusRequester,
    isLoading: Boolean,
    onRebindClick: () -> Unit,
    onLoginClick: () -> Unit
) {
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        VPNekoAccentButton(
            text = stringResource(R.string.key_limit_error_rebind_key_button_label),
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 16.dp, end = 16.dp)
                .focusRequester(focusRequester),
            onClick = onRebindClick,
            isEnabled = !isLoading
        )
        VPNekoSecondButton(
            text = stringResource(R.string.key_limit_error_login_button_label),
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 16.dp, top = 8.dp, end = 16.dp, bottom = 22.dp),
            onClick = onLoginClick
        )
    }
}

@Composable
fun KeyRebindScreenContent(
    state: VPNekoKeyRebindScreenState,
    onAction: (VPNekoKeyRebindScreenAction) -> Unit,
    focusRequester: FocusRequester
) {
    // The email action carries the appVersion from the state this composition received, so the
    // action is built with whatever version that state holds.
    Scaffold(
        modifier = Modifier.fillMaxSize(),
        topBar = {
            TopBar(onEmailClick = {
                onAction(VPNekoKeyRebindScreenAction.EmailClick(state.appVersion))
            })
        },
        bottomBar = {
            BottomButtons(
                focusRequester = focusRequester,
                isLoading = state.isLoading,
                onRebindClick = { onAction(VPNekoKeyRebindScreenAction.RebindClick) },
                onLoginClick = { onAction(VPNekoKeyRebindScreenAction.LoginClick) }
            )
        },
        containerColor = Color.White
    ) { paddings ->
        Box(
            modifier =
            Modifier
                .fillMaxWidth()
                .padding(paddings),
            contentAlignment = Alignment.Center
        ) {
            // The text column sits inside a box padded by the scaffold's insets, so it is laid out
            // between the top bar and the bottom buttons rather than under them.
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                VPNekoPretendardText(
                    text = stringResource(R.string.key_limit_error_key_rebind_label),
                    fontSize = 18.sp,
                    style = VPNekoPretendard.Bold,
                    color = VPNekoColor.TextPrimary,
                    modifier = Modifier.padding(start = 16.dp, end = 16.dp),
                )
                VPNekoPretendardText(
                    text = stringResource(R.string.key_limit_error_key_rebind_description_label),
                    fontSize = 14.sp,
                    style = VPNekoPretendard.Medium,
                    color = VPNekoColor.TextPrimary,
                    modifier = Modifier.padding(start = 16.dp, top = 16.dp, end = 16.dp),
                )
            }
        }
    }
}

@Composable
fun VPNekoKeyRebindScreen(
    state: VPNekoKeyRebindScreenState,
    event: Event,
    onAction: (VPNekoKeyRebindScreenAction) -> Unit
) {
    // The cast throws if this composable is hosted by any activity other than SingleActivity.
    val activity = LocalActivity.current as SingleActivity
    val focusRequester = remember { FocusRequester() }

    // Keyed on Unit, so focus is requested once when the screen enters composition, not on every
    // recomposition. The effect runs after composition, so the requester is already attached to
    // the rebind button by then.
    LaunchedEffect(Unit) {
        focusRequester.requestFocus()
    }

    // Keyed on the event, so a new Event instance restarts the effect. getContentIfNotHandled
    // yields nothing for None; a toast is shown, an activity result finishes the activity.
    LaunchedEffect(event) {
        // The inner event shadows the parameter and is the unwrapped content. Only Event.Toast and
        // PresentationEvent.SetActivityResult are acted on; any other kind is ignored.
        event.getContentIfNotHandled()?.let { event ->
            when (event) {
                is Event.Toast -> Toast.makeText(activity, event.messageRes, Toast.LENGTH_SHORT).show()

                is PresentationEvent.SetActivityResult -> {
                    // The result is set before finish so the calling activity receives this code
                    // and data.
                    activity.setResult(event.resultCode, event.data)
                    activity.finish()
                }

                else -> {
                    // nothing
                }
            }
        }
    }

    // The same focus requester created above is passed down so it reaches the rebind button.
    KeyRebindScreenContent(state, onAction, focusRequester)
}
