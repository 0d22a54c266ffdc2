package com.zenverex.cricketstatus.fcmnotification

/**
 * One push message's payload, as PushNotifier reads it.
 */
class NotificationInfo(
    var title: String? = null,
    var message: String? = null,
    var imageUrl: String? = null,
    var type: String? = null,
    var value: String? = null,
    var videoLink: String? = null
)
