/*
 * Stand-in for the Yandex Mobile Ads SDK (com.yandex:mobileads, not served on Maven Central): rewarded
 * ads. There is no ad network here: a load succeeds at once, and showing the ad grants its reward at
 * once, so the app's rewarded-ad flow runs.
 */
package com.yandex.mobile.ads.rewarded

import android.app.Activity
import android.content.Context
import com.yandex.mobile.ads.common.AdRequest
import com.yandex.mobile.ads.common.AdRequestError

/** What the viewer earned by watching an ad. */
class Reward(val amount: Int, val type: String)

interface RewardedAdLoadListener {
    fun onAdLoaded(rewarded: RewardedAd)

    fun onAdFailedToLoad(error: AdRequestError)
}

interface RewardedAdEventListener {
    fun onRewarded(reward: Reward)
}

/** A loaded rewarded ad. */
class RewardedAd internal constructor(val adUnitId: String) {
    private var eventListener: RewardedAdEventListener? = null

    fun setAdEventListener(listener: RewardedAdEventListener?) {
        eventListener = listener
    }

    /** Shows the ad; the stand-in has nothing to show and grants the reward at once. */
    fun show(activity: Activity) {
        eventListener?.onRewarded(Reward(amount = 1, type = "reward"))
    }
}

class RewardedAdLoader(context: Context) {
    /** Loads an ad for [request]'s ad unit and reports it to [listener]. */
    fun loadAd(request: AdRequest, listener: RewardedAdLoadListener) {
        listener.onAdLoaded(RewardedAd(request.adUnitId))
    }
}
