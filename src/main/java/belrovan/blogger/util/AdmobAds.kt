package belrovan.blogger.util

import android.app.Activity
import android.content.Context

import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.InterstitialAd

import belrovan.blogger.R

/**
 * Loads an interstitial and shows it once it arrives. func runs after the user closes the ad, or
 * at once if loading fails.
 */
fun showInterstitialAds(context: Context, func: (() -> Unit)? = null) {
    val interstitialAd = InterstitialAd(context.applicationContext)
    with(interstitialAd) {
        adUnitId = context.getString(R.string.AD_UNIT_INTERSTITIAL_ID)
        adListener = object : AdListener() {
            override fun onAdLoaded() {
                if (isLoaded)
                    if (context.applicationContext != null)
                        show()
            }

            // Requires context to be an Activity. Leaving the app through the ad finishes that
            // Activity.
            override fun onAdLeftApplication() {
                (context as Activity).finish()
            }

            override fun onAdFailedToLoad(errorCode: Int) {
                func?.invoke()
            }

            override fun onAdClosed() {
                func?.invoke()
            }
        }
        if (context.applicationContext != null)
            loadAd(AdRequest.Builder().build())
    }
}
