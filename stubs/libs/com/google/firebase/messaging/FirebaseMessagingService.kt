// Stand-in for Firebase messaging: a message is delivered as an Intent to the service, whose string
// extras become the RemoteMessage's data.
package com.google.firebase.messaging

import android.app.Service
import android.content.Intent
import android.os.IBinder

open class FirebaseMessagingService : Service() {
    override fun onBind(intent: Intent?): IBinder? = null

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        val extras = intent?.extras
        val data = HashMap<String, String>()
        extras?.keySet()?.forEach { key -> extras.getString(key)?.let { data[key] = it } }
        // Runs on the main thread, unlike Firebase.
        onMessageReceived(RemoteMessage(data))
        stopSelf(startId)
        return START_NOT_STICKY
    }

    open fun onMessageReceived(remoteMessage: RemoteMessage) {}
}

class RemoteMessage(val data: Map<String, String>)
