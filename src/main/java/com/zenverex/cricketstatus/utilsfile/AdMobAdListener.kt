/*
 * Creates and loads a new AdMob interstitial each time the shown one is closed.
 */
package com.zenverex.cricketstatus.utilsfile

import com.google.android.gms.ads.AdListener

class AdMobAdListener : AdListener() {

    override fun onAdClosed() {
        AppConfig.initAdMobInterstitial()
    }

    override fun onAdLoaded() {
    }
}
