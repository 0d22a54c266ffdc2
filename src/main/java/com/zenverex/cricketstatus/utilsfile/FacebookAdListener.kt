package com.zenverex.cricketstatus.utilsfile

import com.facebook.ads.a_2
import com.facebook.ads.c
import com.facebook.ads.n

class FacebookAdListener : n {

    /**
     * Once the shown ad has been closed, a new one is loaded for the next rotation.
     */
    override fun e(ad: a_2) {
        AppConfig.initFacebookInterstitial()
    }

    override fun a(ad: a_2, adError: c) {
    }

    override fun d(ad: a_2) {
    }

    override fun b(ad: a_2) {
    }

    override fun a(ad: a_2) {
    }

    override fun c(ad: a_2) {
    }
}
