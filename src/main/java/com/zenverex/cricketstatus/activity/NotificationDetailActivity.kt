/*
 * Plays a video named and linked in the launch intent, lets the user download it into an app-named
 * folder in external storage, and shares the finished file with one fixed package. onCreate reads
 * the extras, wires the views, starts streaming once the player is prepared, loads a Facebook
 * banner with an AdMob fallback, and registers a download-complete receiver. Tapping download
 * checks the storage and network-state permissions, and requests them if needed;
 * onRequestPermissionsResult then starts the download once they are granted. downloadVideo stores
 * the generated file name in a field, and the receiver later rebuilds the file path from it, so
 * the download must be enqueued before its completion is handled.
 */
package com.zenverex.cricketstatus.activity

import android.Manifest
import android.app.DownloadManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.support.v4.app.ActivityCompat
import android.support.v4.content.ContextCompat
import android.support.v4.content.FileProvider
import android.support.v7.app.AppCompatActivity
import android.util.Log
import android.util.TypedValue
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import com.zenverex.cricketstatus.R
import com.zenverex.cricketstatus.utilsfile.AppConfig
import com.devbrackets.android.exomedia.listener.OnPreparedListener
import com.devbrackets.android.exomedia.ui.widget.VideoView
import com.facebook.ads.Ad
import com.facebook.ads.AdError
import com.facebook.ads.AdListener
import com.facebook.ads.AdSize
import com.facebook.ads.AdView
import com.google.android.gms.ads.AdRequest

import java.io.File

/**
 * Acts as its own click listener for the download and back controls, and onClick tells them apart
 * by view id.
 */
class NotificationDetailActivity : AppCompatActivity(), View.OnClickListener {

    var context: Context? = null
    private var nameView: TextView? = null
    private  var videoView: VideoView? = null
    private var backButton: RelativeLayout? = null
    private var downloadButton: ImageView? = null
    private var videoName: String? = null
    private var videoLink: String? = null
    private var downloadManager: DownloadManager? = null

    private var primaryColor: Int = 0
    var adContainer: LinearLayout? = null
    /**
     * Set to 1 when download is tapped; the receiver shares the file only when it is 1, and
     * otherwise just shows a completion toast.
     */
    var pendingAction: Int = 0
    /**
     * Name of the last enqueued file, e.g. 1700000000000.mp4; the download receiver builds its
     * path from this name, and it stays null until downloadVideo runs.
     */
    var downloadedFileName: String? = null
    /**
     * True means there is nothing to restore; onPause sets it false only when it actually paused a
     * playing video, so onResume restarts playback only in that case.
     */
    private var resumeVideo: Boolean = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_notification_detail)
        context = this@NotificationDetailActivity
        videoName = intent.getStringExtra("VideoName")
        videoLink = intent.getStringExtra("VideoLink")
        // hasPermissions checks these together and they are requested together, so every entry
        // must be granted before a download starts.
        permissions = arrayOf<String>(
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.ACCESS_NETWORK_STATE
        )

        // Resolves the theme's colorPrimary attribute to a color int; passing true follows
        // attribute references through to the final value.
        val typedValue = TypedValue()
        theme.resolveAttribute(R.attr.colorPrimary, typedValue, true)
        primaryColor = typedValue.data

        //for back
        backButton = findViewById(R.id.btnBack) as RelativeLayout?
        downloadButton = findViewById(R.id.imgDownload) as ImageView?
        nameView = findViewById(R.id.txtName) as TextView?

        downloadManager = getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager

        videoView = findViewById(R.id.VideoView) as VideoView?
        try {
            // Specify the media you want to play (single item)
            val video = Uri.parse(videoLink)
            // Any failure while parsing or setting the link is logged and swallowed, so the screen
            // still opens, only without playback.
            videoView?.setVideoURI(video)
        } catch (e: Exception) {
            Log.e("Error", e.message)
            e.printStackTrace()
        }

        // Playback starts by itself as soon as the player reports it is prepared.
        videoView?.setOnPreparedListener(object : OnPreparedListener {
            override fun onPrepared() {
                videoView?.start()
            }
        })

        nameView?.text = videoName

        //click
        downloadButton?.setOnClickListener(this)
        backButton?.setOnClickListener(this)

        //banner ad
        adContainer = findViewById(R.id.layoutAdv) as LinearLayout?

        if (AppConfig.isNetworkAvailable(this)) {
            // The ad area is shown only when a network is available; removeAllViews clears the
            // container before the Facebook banner is added.
            adContainer?.visibility = View.VISIBLE
            adContainer?.removeAllViews()

            val facebookBanner = AdView(this, AppConfig.fbAdPlacementDetail, AdSize.BANNER_HEIGHT_50)
            adContainer?.addView(facebookBanner)

            facebookBanner.setAdListener(object : AdListener {
                override fun onError(ad: Ad, adError: AdError) {

                    //show admob banner
                    adContainer?.removeAllViews()
                    // On a Facebook load error the failed banner is removed and an AdMob banner
                    // takes its place in the same container.
                    val adView = com.google.android.gms.ads.AdView(this@NotificationDetailActivity)
                    adView.adSize = com.google.android.gms.ads.AdSize.BANNER
                    adView.adUnitId = AppConfig.admobBannerId

                    adContainer?.addView(adView)
                    val adRequest = AdRequest.Builder().build()
                    adView.loadAd(adRequest)
                }

                override fun onLoggingImpression(ad: Ad) {

                }

                override fun onAdClicked(ad: Ad) {

                }

                override fun onAdLoaded(ad: Ad) {

                    //ad loaded
                }
            })
            facebookBanner.loadAd()
        }


        onNewIntent(intent)
        registerDownloadReceiver()
    }

    //check permission
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {

        // Results for other request codes are ignored. If permission is still missing, the same
        // request is made again only while the system still asks the user, not once it denies
        // by itself.
        if (requestCode == permissionRequestCode)
            if (hasPermissions()) {
                Toast.makeText(applicationContext, "Download Started.", Toast.LENGTH_LONG).show()

                // The download uses the same link that is being streamed, and this line requires
                // the VideoLink extra to be non-null.
                downloadVideo(videoLink!!)
            } else if (permissions.any { shouldShowRequestPermissionRationale(it) })
                // The callback's permissions parameter shadows the field, so this.permissions is
                // used to request the full set again.
                ActivityCompat.requestPermissions(this, this.permissions!!, permissionRequestCode)
    }

    //declare permission
    private val permissionRequestCode: Int = 111
    private var permissions: Array<String>? = null


    /**
     * Returns false at the first permission not granted and true only when all are; it needs
     * onCreate to have set both permissions and context.
     */
    private fun hasPermissions(): Boolean {
        permissions!!.forEach {
            if (ContextCompat.checkSelfPermission(context!!, it) != PackageManager.PERMISSION_GRANTED)
                return false
        }
        return true
    }


    override fun onClick(v: View?) {

        when (v?.id) {
            R.id.imgDownload -> {

                pendingAction = 1
                // An exception from the permission check or from enqueueing is caught silently, so
                // a failed start shows the user no message.
                try {
                    if (hasPermissions()) {
                        Toast.makeText(applicationContext, "Download Started.", Toast.LENGTH_LONG).show()

                        downloadVideo(videoLink!!)
                    } else
                        ActivityCompat.requestPermissions(this, permissions!!, permissionRequestCode)
                } catch (e: Exception) {
                }
            }

            R.id.btnBack -> {
                this.onBackPressed()
            }
        }
    }

    fun downloadVideo(downloadURL: String) {

        // Creates the app-named folder under the external storage root if it is absent; mkdirs
        // also creates any missing parent folders.
        val downloadPath =
            File(Environment.getExternalStorageDirectory().path + "/" + AppConfig.appName)
        if (!downloadPath.exists())
            downloadPath.mkdirs()
        // Names the file by epoch milliseconds, e.g. 1700000000000.mp4, so downloads started in
        // different milliseconds get different names.
        downloadedFileName = System.currentTimeMillis().toString() + ".mp4"
        downloadedFileName = Regex(" ").replace(downloadedFileName!!, "")
        val Download_Uri = Uri.parse(downloadURL)
        val request = DownloadManager.Request(Download_Uri)
        // The download may use Wi-Fi or mobile data, but not a roaming connection.
        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI or DownloadManager.Request.NETWORK_MOBILE)
        request.setAllowedOverRoaming(false)
        request.setTitle(videoName)
        request.setDescription(videoName)
        // The destination is the public external directory plus the app name, and the receiver
        // rebuilds this path from getExternalStorageDirectory, so the two paths must stay the
        // same.
        request.setDestinationInExternalPublicDir("/" + AppConfig.appName, downloadedFileName)
        request.allowScanningByMediaScanner()
        // The system notification stays visible while the download runs and after it completes.
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
        downloadManager?.enqueue(request)
    }

    fun registerDownloadReceiver() {
        val filter = IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
        val downloadReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                val downloadCompletedID = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1)
                if (pendingAction == 1) {
                    val downloadedFile =
                        File(Environment.getExternalStorageDirectory().path + "/" + AppConfig.appName + "/" + downloadedFileName)
                    // If no file exists at the rebuilt path, nothing happens, not even a toast.
                    if (downloadedFile.exists()) {
                        val videoUri: Uri
                        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M)
                            videoUri = FileProvider.getUriForFile(
                                this@NotificationDetailActivity.context!!,
                                getString(R.string.file_provider_authority),
                                downloadedFile
                            )
                        else
                            videoUri = Uri.parse(downloadedFile.toURI().toString())
                        val shareIntent = Intent()
                        shareIntent.action = Intent.ACTION_SEND

                        // ------------- SHARE WITH WHATSAPP PART ------------//
                        shareIntent.`package` = "com.whatsapp"
                        shareIntent.putExtra(Intent.EXTRA_STREAM, videoUri)
                        shareIntent.type = "video/mp4"
                        // Lets the receiving app read the content URI without holding storage
                        // permission itself.
                        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                        try {
                            // ActivityNotFoundException means no activity in the target package
                            // can handle the share, and a short toast reports it.
                            startActivity(shareIntent)
                        } catch (ex: android.content.ActivityNotFoundException) {
                            Toast.makeText(applicationContext, "Whatsapp have not been installed.", Toast.LENGTH_SHORT)
                                .show()
                        }

                    }
                } else
                    Toast.makeText(applicationContext, "Download Completed.", Toast.LENGTH_LONG).show()
            }
        }
        registerReceiver(downloadReceiver, filter)
    }

    /*Click on homebutton and back button*/
    override fun onBackPressed() {
        // super.onBackPressed finishes this activity; the home screen is then started explicitly,
        // so back leads to MainHomeActivity rather than to whatever opened this screen.
        super.onBackPressed()
        startActivity(Intent(this, MainHomeActivity::class.java))
        finish()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            // The toolbar home arrow takes the same path as the back button, and the result from
            // super is still returned.
            onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onPause() {
        // Only a video that is playing when the activity pauses is marked for resuming.
        if (videoView?.isPlaying!!) {
            videoView?.pause()
            resumeVideo = false
        }

        super.onPause()
    }

    // restart playback that was paused in onPause
    override fun onResume() {
        super.onResume()
        if (!resumeVideo) {
            videoView?.start()
            resumeVideo = true
        }
    }
}
