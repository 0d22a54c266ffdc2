// Stand-in for AdMob. No ad is ever served:
// every load reports an error to its listener on the main thread, and the interstitial is never
// loaded.
package com.google.android.gms.ads

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.widget.FrameLayout

class AdRequest {
    class Builder {
        fun build() = AdRequest()
    }
}

class AdSize private constructor(val width: Int, val height: Int) {
    companion object {
        @JvmField
        val BANNER = AdSize(320, 50)

        @JvmField
        val MEDIUM_RECTANGLE = AdSize(300, 250)
    }
}

open class AdListener {
    open fun onAdLoaded() {}

    open fun onAdFailedToLoad(errorCode: Int) {}

    open fun onAdClosed() {}
}

class AdView(context: Context) : FrameLayout(context) {
    var adSize: AdSize? = null
    var adUnitId: String? = null

    /**
     * Loads nothing and calls no listener, unlike AdMob.
     */
    fun loadAd(request: AdRequest) {}
}

/** The interstitial ad: `show` shows it once loaded, which never happens. */
class InterstitialAd(context: Context) {
    var adUnitId: String? = null
    var adListener: AdListener? = null

    fun loadAd(request: AdRequest?) {
        Handler(Looper.getMainLooper()).post { adListener?.onAdFailedToLoad(3) }
    }

    fun show() {}
}
