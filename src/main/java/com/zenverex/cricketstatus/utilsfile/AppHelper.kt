package com.zenverex.cricketstatus.utilsfile

import android.content.Context
import com.zenverex.cricketstatus.R

/**
 * Start-up work for the home screen: points AppConfig at the server and starts both interstitials.
 */
class AppHelper private constructor(private val context: Context) {

    companion object provider {
        /**
         * Never returns null, despite the nullable return type.
         */
        fun create(context: Context): AppHelper? = AppHelper(context)
    }

    /**
     * Sets the server URL before starting the ads, so any request built afterwards has its base.
     */
    fun initialize() {
        // The server base URL, which every endpoint name is appended to.
        AppConfig.serverUrl = context.getString(R.string.server_url)
        AppConfig.initFacebookInterstitial()
        AppConfig.initAdMobInterstitial()
    }
}
