// Stand-in for Facebook Audience Network. No ad is ever served: every load reports an error to its listener on the main thread, and the
// interstitial is never loaded.
package com.facebook.ads

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout

interface Ad

class AdError(val errorCode: Int, val errorMessage: String)

private fun reportNoFill(report: (AdError) -> Unit) {
    Handler(Looper.getMainLooper()).post { report(AdError(1001, "No fill")) }
}

class AdSize private constructor(val height: Int) {
    companion object {
        @JvmField
        val BANNER_HEIGHT_50 = AdSize(50)
    }
}

interface AdListener {
    fun onError(ad: Ad, adError: AdError)

    fun onAdLoaded(ad: Ad)

    fun onAdClicked(ad: Ad)

    fun onLoggingImpression(ad: Ad)
}

class AdView(context: Context, placementId: String, adSize: AdSize) : FrameLayout(context), Ad {
    private var listener: AdListener? = null

    fun setAdListener(listener: AdListener) {
        this.listener = listener
    }

    /**
     * Posts the error without any network request, unlike the real SDK, which requests an ad.
     */
    fun loadAd() = reportNoFill { listener?.onError(this, it) }
}

interface NativeAdListener : AdListener {
    fun onMediaDownloaded(ad: Ad)
}

class NativeAd(context: Context, placementId: String) : Ad {
    private var listener: NativeAdListener? = null

    fun setAdListener(listener: NativeAdListener) {
        this.listener = listener
    }

    fun loadAd() = reportNoFill { listener?.onError(this, it) }

    /**
     * Always null here; the real SDK returns the loaded ad's texts.
     */
    fun getAdvertiserName(): String? = null

    fun getAdBodyText(): String? = null

    fun getAdCallToAction(): String? = null

    fun getSponsoredTranslation(): String? = null

    /**
     * Does nothing here; the real SDK registers the views for clicks and impressions.
     */
    fun registerViewForInteraction(view: View, mediaView: MediaView, adIconView: AdIconView, clickableViews: List<View>) {}
}

class AdChoicesView(context: Context, nativeAd: NativeAd, expandable: Boolean) : View(context)

class AdIconView(context: Context, attrs: AttributeSet?) : View(context, attrs)

class MediaView(context: Context, attrs: AttributeSet?) : View(context, attrs)

interface InterstitialAdListener : AdListener {
    fun onInterstitialDisplayed(ad: Ad)

    fun onInterstitialDismissed(ad: Ad)
}

class InterstitialAd(context: Context, placementId: String) : Ad {
    private var listener: InterstitialAdListener? = null

    fun setAdListener(listener: InterstitialAdListener) {
        this.listener = listener
    }

    fun loadAd() = reportNoFill { listener?.onError(this, it) }

    fun isAdLoaded() = false

    fun show() = false
}
