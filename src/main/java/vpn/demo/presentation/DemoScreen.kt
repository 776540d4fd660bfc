/*
 * Shows a demo screen whose button sends a random number as an action and runs each incoming
 * event's handler, plus flow helpers for one-off events and navigation to payment.
 */
package vpn.demo.presentation

import androidx.compose.foundation.layout.Column
import androidx.compose.material3.Button
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.navigation.NavHostController

import kotlin.random.Random

import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow

import online.calsarex.client.android.core.Event
import online.calsarex.client.android.navigation.PaymentGraph

import vpn.base.presentation.VpnnEvent

@Composable
fun DemoScreen(
    state: DemoUiState,
    event: VpnnEvent,
    action: (DemoAction)->Unit,
    modifier: Modifier = Modifier
) {
    val context = LocalContext.current
    // Keyed on event, so the handler runs again only when a different event arrives.
    LaunchedEffect(event) {
        event.handle(context)
    }
    Column { Text(state.text)
    // A fresh random value per click keeps repeated clicks distinct.
    Button(onClick = { action(DemoAction.ButtonAction(Random.nextInt())) }) { Text (state.button)} }

}

// Resets to None first so that emitting an equal event still changes the state.
suspend fun MutableStateFlow<Event>.updateEvent(event: Event) {
    emit(Event.None)
    // The pause gives collectors time to see None before the event replaces it.
    delay(100)
    emit(event)
}

/**
 * Emits the event, then clears it back to None after one second.
 */
suspend fun MutableSharedFlow<Event>.updateEvent(event: Event) {
    emit(event)
    delay(1000)
    emit(Event.None)
}

fun NavHostController.navigateToPayment() =
    navigate(PaymentGraph)
