/*
 * Sends each emitted value to one of several handlers chosen by classId, and each handler expects
 * one owner type. TunnelManager collects its own tunnel state with id 0 and passes itself as
 * owner. The other ids serve view models, Compose state, a DataStore, the AWG backend adapter and
 * ConnectionService. Both value and owner are cast to the types the chosen branch expects, so an
 * id paired with the wrong owner or flow throws a ClassCastException on its first emission instead
 * of being ignored.
 */
package online.calsarex.client.android.tunnel

import android.content.ComponentName
import android.os.Build
import android.service.quicksettings.TileService
import android.view.View

import androidx.compose.foundation.interaction.FocusInteraction
import androidx.compose.foundation.interaction.HoverInteraction
import androidx.compose.foundation.interaction.Interaction
import androidx.compose.foundation.interaction.PressInteraction
import android.view.inputmethod.InputMethodManager
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.datastore.core.DataStore
import androidx.lifecycle.viewModelScope

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

import online.calsarex.client.android.QuickTileService
import online.calsarex.client.android.main.CommonMainViewModel
import online.calsarex.client.android.main.peremen.PeremenMainViewModel
import online.calsarex.client.android.main.presentation.base.BaseMainViewModel
import online.calsarex.client.android.main.presentation.base.ConnectionState
import online.calsarex.client.android.main.vpneko.VPNekoMainViewModel
import online.calsarex.client.android.main.vpneko.VPNekoMainScreenState

import org.amnezia.awg.backend.Tunnel

import vpn.core.tunnel.VpnTunnelState
import vpn.util.formatTimeToMinutesSeconds

class TunnelStateCollector(private val classId: Int, private val owner: Any) :
    FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        when (classId) {
            0 -> {
                value as VpnTunnelState
                with(owner as TunnelManager) {
                    val ctx = ctxUtils.ctx
                    // The emitted state itself is unused: every change, UP or DOWN, only asks the
                    // system to rebind the quick settings tile so it redraws from current state.
                    TileService.requestListeningState(ctx, ComponentName(ctx, QuickTileService::class.java))

                }
            }
            1 -> {
                value as Unit
                // The input method manager and the view to start stylus handwriting on.
                with(owner as Pair<*, *>) {
                    // Stylus handwriting exists only from API 34, so on older versions each
                    // emission does nothing.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                        (first as InputMethodManager).startStylusHandwriting(second as View)
                    }
                }
            }
            2 -> {
                value as Interaction
                owner as SnapshotStateList<Interaction>
                // The list holds interactions still in progress. Each end event removes the start
                // event it carries, so Cancel clears a press just as Release does, and interaction
                // types not listed leave the list unchanged.
                when (value) {
                    is HoverInteraction.Enter -> {
                        owner.add(value)
                    }

                    is HoverInteraction.Exit -> {
                        owner.remove(value.enter)
                    }

                    is FocusInteraction.Focus -> {
                        owner.add(value)
                    }

                    is FocusInteraction.Unfocus -> {
                        owner.remove(value.focus)
                    }

                    is PressInteraction.Press -> {
                        owner.add(value)
                    }

                    is PressInteraction.Release -> {
                        owner.remove(value.press)
                    }

                    is PressInteraction.Cancel -> {
                        owner.remove(value.press)
                    }
                }
            }
            3 -> {
                val value = value as Float
                owner as MutableFloatState
                // Only the newest emitted float is kept.
                owner.floatValue = value
            }
            4 -> {
                value as Unit
                with(owner as DataStore<*>) {
                    // Reads the current data again.
                    data.first()
                }
            }
            5 -> {
                // Firebase sessions' session-data collector (library code): the repository it
                // updates is not public API, so nothing is done here. In the library:
                // The flag is cleared before appForeground, so a pending check runs once per
                // set.
                // Subscribers are notified on every emission, whether or not a foreground
                // check ran.
            }
            6 -> {
                // The cast is unchecked: only that the value is a List is verified here, not its
                // element type.
                @Suppress("UNCHECKED_CAST")
                val countryList = value as List<Nothing>
                val presentationModel = owner as CommonMainViewModel

                presentationModel.updateCountryList(countryList)
            }
            7 -> {
                val value = value as VpnTunnelState
                owner as PeremenMainViewModel
                // The handler runs in a new coroutine on the IO dispatcher inside the view model's
                // scope, so emit returns at once and two quick emissions may run onDragStarted
                // concurrently.
                owner.viewModelScope.launch(Dispatchers.IO) {
                    owner.onDragStarted(value)
                }
            }
            8 -> {
                val value = value as VpnTunnelState
                owner as BaseMainViewModel
                // Connection state follows tunnel state one to one (UP → CONNECTED, DOWN → DOWN).
                // The when has no else, so adding a tunnel state needs a mapping here before it
                // compiles.
                owner._uiState.update { state ->
                    state.setConnectionState(
                        when(value) {
                            VpnTunnelState.UP -> ConnectionState.CONNECTED
                            VpnTunnelState.DOWN -> ConnectionState.DOWN
                        }
                    )
                }
            }
            9 -> {
                val value = value as Int
                owner as VPNekoMainViewModel
                owner._uiState.update {
                    // Any positive count of seconds shows the ads bar with that count formatted.
                    // Zero or a negative value, such as the -1 that TunnelManager writes when the
                    // tunnel goes down, hides the bar and leaves the previous adsTimer text in
                    // place.
                    if (value > 0) {
                        (it as VPNekoMainScreenState).copy(
                            showAdsBottomBar = true,
                            adsTimer = formatTimeToMinutesSeconds(value)
                        )
                    } else {
                        (it as VPNekoMainScreenState).copy(
                            showAdsBottomBar = false
                        )
                    }
                }
            }
            10 -> {
                val value = value as Tunnel.State
                owner as AwgBackendAdapter
                owner._tunnelState.value =
                    when(value) {
                        Tunnel.State.UP -> VpnTunnelState.UP
                        // TOGGLE counts as DOWN, so the exposed state reads UP only when the AWG
                        // tunnel itself reports UP.
                        Tunnel.State.DOWN, Tunnel.State.TOGGLE -> VpnTunnelState.DOWN
                    }
            }
            else -> {
                value as VpnTunnelState
                owner as ConnectionService
                // The service stops itself only after it has started and the tunnel goes DOWN. An
                // UP emission, or DOWN before isStarted is set, leaves it running.
                if (owner.isStarted && value == VpnTunnelState.DOWN)
                    owner.stopSelf()
            }

        }
    }
}
