/*
 * Listens to the Facebook interstitial and, on dismissal, asks AppConfig to create and load a new
 * one; errors, displays, clicks, loads and impressions are ignored.
 */
package com.zenverex.cricketstatus.utilsfile

import com.facebook.ads.Ad
import com.facebook.ads.AdError
import com.facebook.ads.InterstitialAdListener

class FacebookAdListener : InterstitialAdListener {

    override fun onInterstitialDismissed(ad: Ad) {
        AppConfig.initFacebookInterstitial()
    }

    override fun onError(ad: Ad, adError: AdError) {
    }

    override fun onInterstitialDisplayed(ad: Ad) {
    }

    override fun onAdClicked(ad: Ad) {
    }

    override fun onAdLoaded(ad: Ad) {
    }

    override fun onLoggingImpression(ad: Ad) {
    }
}
