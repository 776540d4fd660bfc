package online.calsarex.client.android.main.vpneko

import androidx.lifecycle.compose.LifecycleStartStopEffectScope
import androidx.lifecycle.compose.LifecycleStopOrDisposeEffectResult
import online.calsarex.client.android.SingleActivity
import online.calsarex.client.android.main.presentation.base.MainAction
import online.calsarex.client.android.profile.ProfileAction

/**
 * Start effect shared by the main screen (kind 0) and the profile screen (any other kind):
 * reports the start together with the activity and does nothing on stop.
 */
class VPNekoMainScreenStartEffect(
    private val sendAction: (Any) -> Unit,
    private val activity: SingleActivity,
    private val kind: Int,
) : (LifecycleStartStopEffectScope) -> LifecycleStopOrDisposeEffectResult {

    /**
     * Both branches return an empty stop handler, so nothing is undone when the lifecycle stops or
     * the composition is disposed.
     */
    override fun invoke(scope: LifecycleStartStopEffectScope): LifecycleStopOrDisposeEffectResult =
        when (kind) {
            0 -> {
                sendAction(MainAction.OnStart(activity))
                scope.onStopOrDispose { }
            }
            else -> {
                // Every kind other than 0, including negative values, sends the profile start
                // action.
                sendAction(ProfileAction.OnStart(activity))
                scope.onStopOrDispose { }
            }
        }
}
