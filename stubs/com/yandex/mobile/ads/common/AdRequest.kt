/*
 * Stand-in for the Yandex Mobile Ads SDK (com.yandex:mobileads, not served on Maven Central): the ad
 * request and its load error, with only the members the app calls.
 */
package com.yandex.mobile.ads.common

/** A request for an ad of one ad unit. */
class AdRequest private constructor(val adUnitId: String) {
    class Builder(private val adUnitId: String) {
        fun build(): AdRequest = AdRequest(adUnitId)
    }
}

/** Why an ad did not load. */
class AdRequestError(val code: Int, val description: String)
