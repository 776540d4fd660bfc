package online.calsarex.client.android.tunnel

import android.os.CountDownTimer
import android.widget.Toast

import androidx.lifecycle.ViewModel

import com.vpneko.client.android.R

import kotlinx.coroutines.flow.update

import online.calsarex.client.android.login.EnterCodeVM
import online.calsarex.client.android.login.QuickLoginViewModel
import online.calsarex.client.android.login.common.CommonEnterCodeVM
import online.calsarex.client.android.login.vpneko.VPNekoEnterCodeVM

import vpn.core.tunnel.VpnTunnelState

/**
 * Counts down in one-second steps, writing the remaining whole seconds into one owner's state on
 * each tick and a final value when it ends; classId selects the owner. The TunnelManager
 * constructor fixes id 0, and the ViewModel constructor takes the id from its caller. Ids 1–3 and
 * any other value each expect a specific view model, so a mismatched id fails its cast on the
 * first tick.
 */
class TunnelTimer private constructor(millisInFuture: Long, private val owner: Any, private val classId: Int) :
    CountDownTimer(millisInFuture, 1000) {

    /**
     * Manager timers always use id 0, the only branch that casts owner to TunnelManager.
     */
    constructor(manager: TunnelManager, millisInFuture: Long) : this(millisInFuture, manager, 0)

    constructor(millisInFuture: Long, model: ViewModel, classId: Int) : this(millisInFuture, model as Any, classId)

    override fun onTick(millisUntilFinished: Long) {
        when (classId) {
            0 -> {
                with(owner as TunnelManager) {
                    // Integer division drops the remainder, e.g. 59,400 ms left → 59 seconds.
                    _countDownTimer.update { (millisUntilFinished / 1000).toInt() }
                }
            }

            1 -> {
                owner as EnterCodeVM
                val seconds = millisUntilFinished / 1000
                owner._uiState.update {
                    it.copy(retryCounter = seconds.toInt())
                }
            }

            2 -> {
                owner as QuickLoginViewModel
                val seconds = millisUntilFinished / 1000
                owner._uiState.update {
                    it.copy(secondsLeft = seconds.toInt())
                }
            }

            3 -> {
                owner as CommonEnterCodeVM
                val seconds = millisUntilFinished / 1000
                owner._uiState.update {
                    it.copy(resendCodeTimer = seconds.toInt())
                }
            }

            else -> {
                owner as VPNekoEnterCodeVM
                val seconds = millisUntilFinished / 1000
                owner._uiState.update {
                    it.copy(resendCodeTimer = seconds.toInt())
                }
            }
        }

    }

    override fun onFinish() {
        when (classId) {
            0 -> {
                with(owner as TunnelManager) {
                    Toast.makeText(
                        ctxUtils.ctx,
                        R.string.free_time_is_over,
                        Toast.LENGTH_LONG
                    ).show()
                    // Stopping goes through setState, which clears the cached config and brings
                    // the backend down. For guests it also resets the countdown to -1 and cancels
                    // this timer.
                    setState(VpnTunnelState.DOWN, null)
                }
            }

            1 -> {
                owner as EnterCodeVM
                owner._uiState.update {
                    // Each view model branch finishes at 0, so its countdown never stays at the
                    // last tick's value.
                    it.copy(retryCounter = 0)
                }
            }

            2 -> {
                owner as QuickLoginViewModel
                owner._uiState.update {
                    it.copy(secondsLeft = 0)
                }
            }

            3 -> {
                owner as CommonEnterCodeVM
                owner._uiState.update {
                    it.copy(resendCodeTimer = 0)
                }
            }

            else -> {
                owner as VPNekoEnterCodeVM
                owner._uiState.update {
                    it.copy(resendCodeTimer = 0)
                }
            }
        }

    }
}
