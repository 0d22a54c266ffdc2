/*
 * Turns a pushed NotificationInfo into one system notification with a tap action and a custom
 * sound. sendNotification first downloads the optional image with loadBitmap. It then picks the
 * tap target from type and value: a VIEW intent for a URL, a mapped activity, or
 * NotificationDetailActivity carrying video extras. The image decides the layout: big text with
 * the app icon when there is no image, big text with the image as large icon for URL messages
 * unless the app named in the URL is installed, and a big picture otherwise. Each post uses one
 * fixed id, followed by playNotificationSound.
 */
package com.zenverex.cricketstatus.fcmnotification

import android.app.Notification
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.ContentResolver
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.media.RingtoneManager
import android.net.Uri
import android.support.v4.app.NotificationCompat
import android.text.Html
import com.zenverex.cricketstatus.R
import com.zenverex.cricketstatus.activity.MainHomeActivity
import com.zenverex.cricketstatus.activity.NotificationDetailActivity
import com.zenverex.cricketstatus.utilsfile.AppConfig
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import java.util.HashMap

class PushNotifier(private val mContext: Context) {

    /**
     * Maps the value of an activity-type message to the activity it opens; a value not among these
     * keys sends the message to the detail-screen branch instead.
     */
    private val activityClasses = HashMap<String, Class<*>>()

    init {

        // Both known keys open MainHomeActivity.
        activityClasses["MainActivity"] = MainHomeActivity::class.java
        activityClasses["SecondActivity"] = MainHomeActivity::class.java
    }

    companion object {

        /**
         * Every notification is posted under this one id, so a new message replaces the one still
         * shown.
         */
        private val notificationId = 200
        private val NOTIFICATION_TAG = "pushNotification"
        private val channelId = "myChannel"

        private val typeUrl = "url"
        private val typeActivity = "activity"
    }

    /**
     * Fetches and decodes an image with a blocking HTTP request on the calling thread. It returns
     * null when the connection throws an IOException or when BitmapFactory cannot decode the
     * stream, and sendNotification then treats the message as having no image.
     */
    private fun loadBitmap(url: String): Bitmap? {

        var image: Bitmap? = null
        try {
            val url = URL(url)
            val connection = url.openConnection() as HttpURLConnection
            connection.doInput = true
            connection.connect()

            // use closes the input stream even if decoding throws.
            image = connection.inputStream.use { BitmapFactory.decodeStream(it) }


        } catch (e: IOException) {

        }


        return image
    }

    /**
     * Asks PackageManager for the package's info; NameNotFoundException means the package is not
     * installed, so the result is false.
     */
    private fun isPackageInstalled(packagename: String, packageManager: PackageManager): Boolean {
        try {

            packageManager.getPackageInfo(packagename, 0)
            return true
        } catch (e: PackageManager.NameNotFoundException) {
            return false
        }

    }

    fun playNotificationSound() {
        try {
            // Builds an android.resource URI to the app's raw resource named notification; any
            // exception while loading or playing it is caught and ignored, so the notification
            // already posted stays.
            val soundUri = Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE + "://" + mContext.packageName + "/raw/notification")
            val r = RingtoneManager.getRingtone(mContext, soundUri)
            r.play()

        } catch (e: Exception) {

        }

    }

    fun sendNotification(notificationVO: NotificationInfo, resultIntentt: Intent) {


        val title = notificationVO.title
        val message = notificationVO.message
        val imageUrl = notificationVO.imageUrl
        val type = notificationVO.type
        val value = notificationVO.value

        val pendingIntent: PendingIntent
        var bitmap: Bitmap? = null
        // A null imageUrl skips the download, leaving bitmap null and selecting the big-text
        // layout below.
        if (imageUrl != null) {
            bitmap = loadBitmap(imageUrl)

        }


        // A url message opens its value through ACTION_VIEW in whatever app handles that URI.
        if (typeUrl == type) {
            val activity = Intent(Intent.ACTION_VIEW, Uri.parse(value))
            pendingIntent = PendingIntent.getActivity(mContext, 0, activity, 0)
        } else if (typeActivity == type && activityClasses.containsKey(value)) {
            val intents = Intent(mContext, activityClasses[value])
            pendingIntent = PendingIntent.getActivity(mContext, 0, intents, PendingIntent.FLAG_CANCEL_CURRENT)
        } else {
            val videoLink = notificationVO.videoLink
            // Any other type, including null or an activity value with no mapping, opens
            // NotificationDetailActivity with the video link and uses the message text as the
            // video name.
            val resultIntent = Intent(mContext, NotificationDetailActivity::class.java)
            resultIntent.putExtra("VideoLink", notificationVO.videoLink)
            resultIntent.putExtra("VideoName", notificationVO.message)
            AppConfig.refreshing = true
            // Every branch uses request code 0, so the PendingIntent made for an earlier video is
            // updated with this message's extras.
            pendingIntent = PendingIntent.getActivity(mContext, 0, resultIntent, PendingIntent.FLAG_UPDATE_CURRENT)
        }
        val builder = NotificationCompat.Builder(mContext, channelId)


        val appPackageManager = mContext.packageManager


        val notificationManager = mContext.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager


        val notification: Notification

        // Without an image, the title is shown expanded as big text and the bundled app icon is
        // the large icon.
        if (bitmap == null) {


            val bigTextStyle = NotificationCompat.BigTextStyle()
            bigTextStyle.bigText(title)


            notification = builder.setSmallIcon(R.drawable.appicon)
                    .setTicker(message)
                    .setWhen(0L)
                    .setAutoCancel(true)
                    .setContentText(message)
                    .setContentIntent(pendingIntent)
                    .setStyle(bigTextStyle)
                    .setSmallIcon(R.drawable.ic_notifications_black_24dp)
                    .setLargeIcon(BitmapFactory.decodeResource(mContext.resources, R.drawable.appicon)).setContentTitle(title)
                    .build()
        } else {
            if (typeUrl == type) {
                // Takes the first 46 characters as a fixed prefix and the rest as a package name;
                // a shorter value gives an empty name, which no installed app has.
                val packageofApp = value!!.substring(minOf(46, value.length))
                val isInastalled = isPackageInstalled(packageofApp, appPackageManager)
                // When the package named by the URL is installed, no notification is posted and no
                // sound plays.
                if (isInastalled) {

                    return
                }


                // Otherwise the downloaded image becomes the large icon, and setOnlyAlertOnce
                // keeps an update of this notification from alerting again.
                val bigTextStyle = NotificationCompat.BigTextStyle()
                bigTextStyle.bigText(title)
                notification = builder.setSmallIcon(R.drawable.appicon)
                        .setTicker(message)
                        .setWhen(0L)
                        .setAutoCancel(true)
                        .setContentText(message)
                        .setContentIntent(pendingIntent)
                        .setStyle(bigTextStyle)
                        .setSmallIcon(R.drawable.ic_notifications_black_24dp)
                        .setLargeIcon(bitmap).setContentTitle(title).setOnlyAlertOnce(true)
                        .build()
            } else {
                if (typeUrl == type) {
                    return
                }

                // Non-URL messages with an image expand to the picture, with the message as title
                // and the title, HTML markup removed, as summary.
                val bigPictureStyle = NotificationCompat.BigPictureStyle()
                bigPictureStyle.setBigContentTitle(message)
                val displayed_message = Html.fromHtml(title).toString()
                bigPictureStyle.setSummaryText(displayed_message)
                bigPictureStyle.bigPicture(bitmap)


                notification = builder.setSmallIcon(R.drawable.appicon)
                        .setTicker(message)
                        .setWhen(0L)
                        .setAutoCancel(true)
                        .setContentText(message)
                        .setContentIntent(pendingIntent)
                        .setStyle(bigPictureStyle)
                        .setSmallIcon(R.drawable.ic_notifications_black_24dp)
                        .setLargeIcon(BitmapFactory.decodeResource(mContext.resources, R.drawable.appicon)).setContentTitle(title)
                        .build()

            }
        }

        // Posting comes before the sound; the early returns above skip both.
        notificationManager.notify(notificationId, notification)
        playNotificationSound()


    }
}
