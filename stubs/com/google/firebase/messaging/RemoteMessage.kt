// Stand-in for Firebase Cloud Messaging (its server and Google Play services can't be had here): a push message built from its data and notification body.
package com.google.firebase.messaging

class RemoteMessage(val data: Map<String, String>, notificationBody: String? = null) {
    val notification: Notification? = notificationBody?.let { Notification(it) }

    class Notification(val body: String?)
}
