package online.calsarex.client.android.main.vpneko

import com.yandex.mobile.ads.rewarded.RewardedAdEventListener

import online.calsarex.client.android.SingleActivity

/**
 * Rewarded-ad listener holding the activity and the screen's action callback.
 */
class VPNekoMainAdEventListener(
    private val activity: SingleActivity,
    private val onAction: (MainScreenAction) -> Unit
) : RewardedAdEventListener
