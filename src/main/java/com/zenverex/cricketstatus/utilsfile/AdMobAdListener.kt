package com.zenverex.cricketstatus.utilsfile

import com.google.android.gms.ads.a_2

class AdMobAdListener : a_2() {

    /**
     * This callback starts a replacement load, so an ad is ready for the next interstitial.
     */
    override fun b() {
        AppConfig.initAdMobInterstitial()
    }

    override fun a() {
    }
}
