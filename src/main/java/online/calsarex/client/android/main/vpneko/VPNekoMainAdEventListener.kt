/*
 * Forwards a rewarded ad's reward callback to the main screen's action handler as a Reward action.
 */
package online.calsarex.client.android.main.vpneko

import com.yandex.mobile.ads.rewarded.Reward
import com.yandex.mobile.ads.rewarded.RewardedAdEventListener

import online.calsarex.client.android.SingleActivity
import online.calsarex.client.android.main.presentation.base.MainAction

class VPNekoMainAdEventListener(
    private val activity: SingleActivity,
    private val onAction: (MainAction) -> Unit
) : RewardedAdEventListener {
    // The watched ad earns the guest a connection.
    override fun onRewarded(reward: Reward) {
        // The reward's type and amount are ignored, so any reward yields the same action.
        onAction(MainAction.Reward)
    }
}
