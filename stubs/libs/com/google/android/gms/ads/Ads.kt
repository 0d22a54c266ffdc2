// Stand-in for AdMob, with the short names the app calls as type aliases. No ad is ever served:
// every load reports an error to its listener on the main thread, and the interstitial is never
// loaded.
package com.google.android.gms.ads

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.widget.FrameLayout

typealias c_2 = AdRequest
typealias d_2 = AdSize
typealias e = AdView

class AdRequest {
    class Builder {
        fun build() = AdRequest()

        fun a() = build()
    }

    companion object {
        fun a_2() = Builder()
    }
}

class AdSize private constructor(val width: Int, val height: Int) {
    companion object {
        @JvmField
        val g = AdSize(320, 50)

        @JvmField
        val e = AdSize(300, 250)
    }
}

/** The ad listener: `a(errorCode)` is told a load failed, `b` that a shown ad was closed. */
open class a_2 {
    open fun a() {}

    open fun a(errorCode: Int) {}

    open fun b() {}
}

class AdView(context: Context) : FrameLayout(context) {
    var adSize: AdSize? = null
    var adUnitId: String? = null

    fun loadAd(request: AdRequest) {}
}

/** The interstitial ad: `a(request)` loads it, `a()` shows it once loaded, which never happens. */
class h(context: Context) {
    private var adUnitId: String? = null
    private var listener: a_2? = null

    fun a(adUnitId: String) {
        this.adUnitId = adUnitId
    }

    fun a(listener: a_2) {
        this.listener = listener
    }

    fun a(request: AdRequest?) {
        Handler(Looper.getMainLooper()).post { listener?.a(3) }
    }

    fun a() {}
}
