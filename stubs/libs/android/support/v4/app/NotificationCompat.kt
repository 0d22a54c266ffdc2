// Stand-in for the support library's NotificationCompat: its builder and its big-text and
// big-picture styles, building a framework Notification.
package android.support.v4.app

import android.app.Notification
import android.app.PendingIntent
import android.content.Context
import android.graphics.Bitmap

class NotificationCompat {
    /**
     * This stub needs the framework builder that takes a channel ID, which exists only from API
     * 26, whereas the support library's builder also runs on older releases.
     */
    class Builder(context: Context, channelId: String) {
        private val builder = Notification.Builder(context, channelId)

        fun setSmallIcon(iconId: Int) = apply { builder.setSmallIcon(iconId) }

        fun setWhen(time: Long) = apply { builder.setWhen(time) }

        fun setContentText(text: CharSequence?) = apply { builder.setContentText(text) }

        fun setContentIntent(intent: PendingIntent) = apply { builder.setContentIntent(intent) }

        fun setStyle(style: Style) = apply { builder.setStyle(style.style) }

        fun setLargeIcon(largeIcon: Bitmap?) = apply { builder.setLargeIcon(largeIcon) }

        fun setOnlyAlertOnce(onlyAlertOnce: Boolean) = apply { builder.setOnlyAlertOnce(onlyAlertOnce) }

        fun setAutoCancel(autoCancel: Boolean) = apply { builder.setAutoCancel(autoCancel) }

        fun setContentTitle(title: CharSequence?) = apply { builder.setContentTitle(title) }

        fun setTicker(ticker: CharSequence?) = apply { builder.setTicker(ticker) }

        fun build(): Notification = builder.build()
    }

    abstract class Style(internal val style: Notification.Style)

    class BigTextStyle : Style(Notification.BigTextStyle()) {
        fun bigText(text: CharSequence?) = apply { (style as Notification.BigTextStyle).bigText(text) }
    }

    class BigPictureStyle : Style(Notification.BigPictureStyle()) {
        fun setBigContentTitle(title: CharSequence?) = apply { (style as Notification.BigPictureStyle).setBigContentTitle(title) }

        fun setSummaryText(summary: CharSequence?) = apply { (style as Notification.BigPictureStyle).setSummaryText(summary) }

        fun bigPicture(picture: Bitmap) = apply { (style as Notification.BigPictureStyle).bigPicture(picture) }
    }
}
