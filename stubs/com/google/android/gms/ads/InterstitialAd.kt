// Stand-in for the Google Mobile Ads SDK, which needs Google Play services and the ad network:
// only the members that util/AdmobAds.kt uses. No ad is fetched or shown: loadAd reports the ad
// loaded through the main looper, and show() logs the ad unit and reports the ad closed at once.
package com.google.android.gms.ads

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.Log

open class AdListener {
    open fun onAdLoaded() {}
    open fun onAdLeftApplication() {}
    open fun onAdClosed() {}
}

class AdRequest private constructor() {
    class Builder {
        fun build() = AdRequest()
    }
}

class InterstitialAd(context: Context) {
    var adUnitId: String? = null
    var adListener: AdListener? = null
    var isLoaded = false
        private set

    fun loadAd(request: AdRequest) {
        isLoaded = true
        Handler(Looper.getMainLooper()).post { adListener?.onAdLoaded() }
    }

    fun show() {
        Log.i("InterstitialAd", "interstitial shown for ad unit $adUnitId")
        isLoaded = false
        adListener?.onAdClosed()
    }
}
