// Stand-in for the Google Mobile Ads SDK, which needs Google Play services and the ad network:
// only the members that util/AdmobAds.kt uses. No ad is fetched or shown: loadAd reports the ad
// loaded through the main looper, or failed with a network error when the device is offline, and
// show() logs the ad unit and reports the ad closed at once.
package com.google.android.gms.ads

import android.content.Context
import android.net.ConnectivityManager
import android.os.Handler
import android.os.Looper
import android.util.Log

open class AdListener {
    open fun onAdLoaded() {}
    open fun onAdFailedToLoad(errorCode: Int) {}
    open fun onAdLeftApplication() {}
    open fun onAdClosed() {}
}

class AdRequest private constructor() {
    class Builder {
        fun build() = AdRequest()
    }
}

class InterstitialAd(private val context: Context) {
    var adUnitId: String? = null
    var adListener: AdListener? = null
    var isLoaded = false
        private set

    /**
     * Unlike the SDK, which throws IllegalStateException when no ad unit ID is set, this stub
     * ignores both request and adUnitId.
     */
    fun loadAd(request: AdRequest) {
        val network = (context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).activeNetworkInfo
        isLoaded = network?.isConnected == true
        Handler(Looper.getMainLooper()).post {
            // 2 is the SDK's network error code.
            if (isLoaded) adListener?.onAdLoaded() else adListener?.onAdFailedToLoad(2)
        }
    }

    fun show() {
        Log.i("InterstitialAd", "interstitial shown for ad unit $adUnitId")
        isLoaded = false
        adListener?.onAdClosed()
    }
}
