// Stand-in for the support library's NotificationCompat, under the short names the app calls
// (`x.d` builder, `x.e` big-text and `x.b_2` big-picture styles), building a framework Notification.
package android.support.v4.app

import android.app.Notification
import android.app.PendingIntent
import android.content.Context
import android.graphics.Bitmap

class x {
    class d(context: Context, channelId: String) {
        private val builder = Notification.Builder(context, channelId)

        fun a(iconId: Int) = apply { builder.setSmallIcon(iconId) }

        fun a(time: Long) = apply { builder.setWhen(time) }

        fun a(text: CharSequence?) = apply { builder.setContentText(text) }

        fun a(intent: PendingIntent) = apply { builder.setContentIntent(intent) }

        fun a(style: Style) = apply { builder.setStyle(style.style) }

        fun a(largeIcon: Bitmap?) = apply { builder.setLargeIcon(largeIcon) }

        fun a(onlyAlertOnce: Boolean) = apply { builder.setOnlyAlertOnce(onlyAlertOnce) }

        fun b(autoCancel: Boolean) = apply { builder.setAutoCancel(autoCancel) }

        fun b(title: CharSequence?) = apply { builder.setContentTitle(title) }

        fun c(ticker: CharSequence?) = apply { builder.setTicker(ticker) }

        fun b(): Notification = builder.build()
    }

    abstract class Style(internal val style: Notification.Style)

    class e : Style(Notification.BigTextStyle()) {
        fun a(text: CharSequence?) = apply { (style as Notification.BigTextStyle).bigText(text) }
    }

    class b_2 : Style(Notification.BigPictureStyle()) {
        fun a(title: CharSequence?) = apply { (style as Notification.BigPictureStyle).setBigContentTitle(title) }

        fun b(summary: CharSequence?) = apply { (style as Notification.BigPictureStyle).setSummaryText(summary) }

        fun a(picture: Bitmap) = apply { (style as Notification.BigPictureStyle).bigPicture(picture) }
    }
}
