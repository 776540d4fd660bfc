package online.calsarex.client.android.main.presentation.model

import com.yandex.mobile.ads.rewarded.RewardedAd

/** An ad ready to show: a loaded rewarded ad, or the fallback full-screen ad page. */
data class AdWrapperVO(val rewardedAd: RewardedAd? = null, val fallbackUrl: String? = null)
