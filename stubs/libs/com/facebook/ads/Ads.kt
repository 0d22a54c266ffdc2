// Stand-in for Facebook Audience Network, with the short names the app calls as type aliases.
// No ad is ever served: every load reports an error to its listener on the main thread, and the
// interstitial is never loaded.
package com.facebook.ads

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout

typealias a_2 = Ad
typealias c = AdError
typealias b_2 = AdChoicesView
typealias q = NativeAd
typealias s = NativeAdListener

interface Ad

class AdError(val errorCode: Int, val errorMessage: String)

private fun reportNoFill(report: (AdError) -> Unit) {
    Handler(Looper.getMainLooper()).post { report(AdError(1001, "No fill")) }
}

class AdSize private constructor(val height: Int) {
    companion object {
        @JvmField
        val c = AdSize(50)
    }
}

interface AdListener {
    fun a(ad: Ad)

    fun onError(ad: Ad, adError: AdError)

    fun b(ad: Ad)

    fun c(ad: Ad)
}

class AdView(context: Context, placementId: String, adSize: AdSize) : FrameLayout(context), Ad {
    private var listener: AdListener? = null

    fun setAdListener(listener: AdListener) {
        this.listener = listener
    }

    fun a() = reportNoFill { listener?.onError(this, it) }

    fun loadAd() = a()
}

interface NativeAdListener {
    fun a(ad: Ad)

    fun a(ad: Ad, adError: AdError)

    fun b(ad: Ad)

    fun c(ad: Ad)

    fun d(ad: Ad)
}

class NativeAd(context: Context, placementId: String) : Ad {
    private var listener: NativeAdListener? = null

    fun setAdListener(listener: NativeAdListener) {
        this.listener = listener
    }

    fun a(listener: NativeAdListener) = setAdListener(listener)

    fun i() = reportNoFill { listener?.a(this, it) }

    fun l(): String? = null

    fun m(): String? = null

    fun n(): String? = null

    fun o(): String? = null

    fun registerViewForInteraction(view: View, mediaView: MediaView, adIconView: AdIconView, clickableViews: List<View>) {}

    fun a(view: View, mediaView: MediaView, adIconView: AdIconView, clickableViews: List<View>) =
        registerViewForInteraction(view, mediaView, adIconView, clickableViews)
}

class AdChoicesView(context: Context, nativeAd: NativeAd, expandable: Boolean) : View(context)

class AdIconView(context: Context, attrs: AttributeSet?) : View(context, attrs)

class MediaView(context: Context, attrs: AttributeSet?) : View(context, attrs)

/** The interstitial's listener: `e` is told when a shown ad is dismissed. */
interface n : NativeAdListener {
    fun e(ad: Ad)
}

/** The interstitial ad: `a` loads, `b` tells whether it is loaded, `c` shows it. */
class k(context: Context, placementId: String) : Ad {
    private var listener: n? = null

    fun a(listener: n) {
        this.listener = listener
    }

    fun a() = reportNoFill { listener?.a(this, it) }

    fun b() = false

    fun c() = false
}
