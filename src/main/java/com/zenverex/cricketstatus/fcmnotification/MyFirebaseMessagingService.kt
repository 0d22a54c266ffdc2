/*
 * Turns each incoming push message's data map into a NotificationInfo, reading six keys by name,
 * and passes it to PushNotifier with an intent for MainHomeActivity; a key the message lacks
 * becomes a null field.
 */
package com.zenverex.cricketstatus.fcmnotification

import android.content.Intent
import com.zenverex.cricketstatus.activity.MainHomeActivity
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage

/**
 * Receives push messages and hands their data to PushNotifier.
 */
class MyFirebaseMessagingService : FirebaseMessagingService() {

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        val data = remoteMessage.data
        val info = NotificationInfo(data["title"], data["message"], data["imageUrl"], data["type"], data["value"], data["videoLink"])
        PushNotifier(this).sendNotification(info, Intent(applicationContext, MainHomeActivity::class.java))
    }
}
