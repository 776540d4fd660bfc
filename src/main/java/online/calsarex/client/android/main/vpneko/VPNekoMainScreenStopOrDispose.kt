package online.calsarex.client.android.main.vpneko

import androidx.lifecycle.compose.LifecycleStopOrDisposeEffectResult

/**
 * Stop-or-dispose result for an effect that has no cleanup.
 */
class VPNekoMainScreenStopOrDispose : LifecycleStopOrDisposeEffectResult {
    // Nothing to release on stop or dispose.
    override fun runStopOrDisposeEffect() {
    }
}
