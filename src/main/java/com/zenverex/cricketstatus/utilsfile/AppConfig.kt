/*
 * Holds app-wide state in one singleton: lists of video records, request endpoint names, ad ids,
 * flags and the two interstitial ads. isNetworkAvailable checks connectivity, and
 * rotateInterstitialAd counts calls in SharedPreferences and shows an interstitial on every
 * fourth. initAdMobInterstitial and initFacebookInterstitial create and load the ads, and their
 * listeners call them again after each ad closes so the next rotation gets a new ad.
 * initPreferences binds the preferences and editor that rotateInterstitialAd reads and writes.
 */
package com.zenverex.cricketstatus.utilsfile

import android.content.Context
import android.content.SharedPreferences
import android.net.ConnectivityManager
import android.net.NetworkInfo
import com.facebook.ads.InterstitialAd
import com.google.android.gms.ads.AdRequest
import java.util.ArrayList
import java.util.HashMap

object AppConfig {

    /**
     * Exposes the object as a static field so Java callers can reach it as AppConfig.instance.
     */
    @JvmField
    val instance = this

    private val PREFS_NAME = "VIDEOSTATUS"
    private var admobInterstitial: com.google.android.gms.ads.InterstitialAd? = null
    private var facebookInterstitial: InterstitialAd? = null

    private var preferences: SharedPreferences? = null
    private var preferencesEditor: SharedPreferences.Editor? = null
    private var adRequest: AdRequest? = null
    var videoCount = 0
    /**
     * PushNotifier sets this to true when it builds an intent for the notification detail screen.
     */
    var refreshing = false
    var secureToken = ""
    val appName = "CricketVideoStatus"
    val category = "Cricket"

    /**
     * Shared, mutable lists of video records, each record a map of string fields.
     */
    var videos = ArrayList<HashMap<String, String>>()
    var randomVideos = ArrayList<HashMap<String, String>>()

    var searchResults = ArrayList<HashMap<String, String>>()
    var reportedVideos = ArrayList<HashMap<String, String>>()


    val fbAdPlacementHome = "FB_PLACEMENT_ID_HOME"

    val fbAdPlacementDetail = "FB_PLACEMENT_ID_DETAIL"

    val fbAdPlacementList = "FB_PLACEMENT_ID_LIST"

    val fbAdPlacementPlayer = "FB_PLACEMENT_ID_PLAYER"

    /**
     *
     *
     * PLACEMENT ID FOR INTERSTITIAL SCREEN
     *
     */
    val fbAdPlacementInterstitial = "FB_PLACEMENT_ID_INTERSTITIAL"

    val fbAdPlacementSearch = "FB_PLACEMENT_ID_SEARCH"


    val admobAppId = "ADMOB_APP_ID"

    val admobBannerId = "ADMOB_BANNER_AD_UNIT_ID"

    /**
     *
     *
     * PLACEMENT ID FOR ADMOB INTERSTITIAL AD
     *
     */
    val admobInterstitialId = "ADMOB_INTERSTITIAL_AD_UNIT_ID"


    var serverUrl = ""
    val videoEndpoint = "getvideo"
    val randomVideoEndpoint = "getrandomvideo"
    val randomVideoLimitEndpoint = "getrandomvideolimit"
    val viewDownloadEndpoint = "setvideoviewdownload"
    val searchEndpoint = "searchvideo"
    val reportEndpoint = "setvideoreport"
    val wallpaperEndpoint = "getwallpaper"


    /**
     * Tries Wi-Fi, then mobile, then the active network, and returns true at the first that
     * reports connected; it is false only when all three are missing or disconnected.
     */
    fun isNetworkAvailable(context: Context): Boolean {
        val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val wifiInfo: NetworkInfo? = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI)
        val isWifiOrEthernetAvailable = wifiInfo != null && wifiInfo.isConnected
        if (isWifiOrEthernetAvailable) {
            return isWifiOrEthernetAvailable
        }
        val mobileInfo: NetworkInfo? = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE)
        val isOTHERAvailable = mobileInfo != null && mobileInfo.isConnected
        if (isOTHERAvailable) {
            return isOTHERAvailable
        }
        val activeInfo: NetworkInfo? = cm.activeNetworkInfo
        val isAnyAvailable = activeInfo != null && activeInfo.isConnected
        return isAnyAvailable
    }

    fun initPreferences(con: Context) {
        // Mode 0 is MODE_PRIVATE; the editor is kept so later writes reuse it.
        preferences = con.getSharedPreferences(PREFS_NAME, 0)
        preferencesEditor = preferences?.edit()

    }

    // Every fourth call resets the counter and shows an interstitial
    fun rotateInterstitialAd() {
        // Re-binds the preferences from the application context on each call, so callers need not
        // call initPreferences first.
        initPreferences(MyApplication.instance())
        // AdvFlag defaults to 1, so from a fresh install the calls read 1, 2 and 3 and store 2, 3
        // and 4, and the fourth call reads 4, stores 1 and shows an ad.
        var flag = preferences?.getInt("AdvFlag", 1)
        if (flag == 4)
        {
            preferencesEditor?.putInt("AdvFlag", 1)
            // commit writes synchronously, so the reset is stored before an ad is shown.
            preferencesEditor?.commit()
            // Facebook's ad is shown when it has loaded, else AdMob's; initFacebookInterstitial
            // must have run first because the loaded check is forced non-null.
            if (facebookInterstitial?.isAdLoaded()!!) {
                facebookInterstitial?.show()
            } else {
                admobInterstitial?.show()
            }
        } else
        {
            preferencesEditor?.putInt("AdvFlag", flag!! + 1)
            preferencesEditor?.commit()
        }
    }

    /**
     * Replaces any earlier AdMob ad with a new one on the application context and attaches
     * AdMobAdListener, which calls this method again when the ad is closed.
     */
    fun initAdMobInterstitial() {
        admobInterstitial = com.google.android.gms.ads.InterstitialAd(MyApplication.instance())
        admobInterstitial?.adUnitId = admobInterstitialId
        adRequest = AdRequest.Builder().build()
        admobInterstitial?.loadAd(adRequest)
        admobInterstitial?.adListener = AdMobAdListener()
        admobInterstitial?.loadAd(adRequest)
    }

    /**
     * Creates and loads a Facebook interstitial for the interstitial placement; FacebookAdListener
     * calls this again on dismissal, so the next rotation has a new ad.
     */
    fun initFacebookInterstitial() {
        facebookInterstitial = InterstitialAd(MyApplication.instance(), fbAdPlacementInterstitial)
        facebookInterstitial?.setAdListener(FacebookAdListener())
        facebookInterstitial?.loadAd()
    }

}
