/*
 * Handles Firebase Cloud Messaging callbacks: it stores and broadcasts each refreshed token, and
 * turns incoming data messages into local broadcasts, activity launches and system notifications.
 * Received messages go from onMessageReceived to handleDataMessage. Messages with a "payload" key
 * are parsed as JSON, and type new_order opens the app and posts an order notification. Other
 * messages either broadcast and notify directly while the app is in the foreground, or go through
 * NotificationUtils in the background. notificationUniqueID and the lazily created
 * notificationUtils field keep their values across messages.
 */
package `in`.cmt.services

import android.Manifest
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.media.AudioAttributes
import android.net.Uri
import android.os.Build
import android.text.TextUtils
import android.util.Log
import androidx.core.app.ActivityCompat
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import `in`.cmt.R
import `in`.cmt.app.AppController
import `in`.cmt.app.Config
import `in`.cmt.auth.SplashActivity
import `in`.cmt.helpers.NotificationUtils
import java.util.Date
import org.json.JSONException
import org.json.JSONObject

class FirebaseTokenService : FirebaseMessagingService() {
    val TAG: String = "FIREBASE_SERVICE"
    /**
     * Id for order notifications, starting at 0. A new_order message without order_id leaves it
     * unchanged, so it reuses the previous id.
     */
    private var notificationUniqueID = 0

    /**
     * Called when a new FCM token is issued; stores it and broadcasts it.
     */
    override fun onNewToken(token: String) {
        Log.d(TAG, "Refreshed token: $token")
        // Requires AppController.instance to be set before a token arrives, because the non-null
        // assertion throws otherwise.
        AppController.instance!!.firebaseNotificationToken = token

        // Notify UI that registration is completed.
        val registrationComplete = Intent(Config.REGISTRATION_COMPLETE)
        registrationComplete.putExtra("token", token)
        // The local broadcast reaches only receivers in this process registered for
        // Config.REGISTRATION_COMPLETE.
        LocalBroadcastManager.getInstance(this).sendBroadcast(registrationComplete)
        super.onNewToken(token)
    }


    /**
     * Called when message is received.
     *
     * @param remoteMessage Object representing the message received from Firebase Cloud Messaging.
     */
    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        super.onMessageReceived(remoteMessage)
        // The notification body is only logged; all behaviour is driven by the data map, and an
        // empty data map leads to no further action.
        Log.d(TAG, "PAYLOAD_Data " + remoteMessage.notification?.body)
        // Check if message contains a data payload.
        if (remoteMessage.data.isNotEmpty()) {
            // Any exception from handling is logged here, so it does not escape the service
            // callback.
            try {
                val data = remoteMessage.data
                handleDataMessage(data)
            } catch (e: Exception) {
                Log.e(TAG, "Exception: " + e.message)
            }
        }
    }
    /**
     * While the app is in the foreground, broadcasts the text on Config.PUSH_NOTIFICATION and
     * posts a notification titled with the app name plus " Notification". In the background it
     * only logs.
     */
    private fun handleNotification(message: String) {
        Log.d(TAG, message);
        if (!NotificationUtils.isAppIsInBackground(applicationContext)) {
            var pushNotification = Intent(Config.PUSH_NOTIFICATION);
            pushNotification.putExtra("message", message);
            LocalBroadcastManager.getInstance(this).sendBroadcast(pushNotification);
            showNotification(getString(R.string.app_name) + " Notification", message);
        }
    }

    private fun showNotification(title: String, message: String) {
        // The sound URI points at the raw resource R.raw.clear in this package. It is applied to
        // both the builder and the channel.
        val alarmSound = Uri.parse("android.resource://" + applicationContext.packageName + "/" + R.raw.clear)
        Log.d(TAG, alarmSound.toString())
        val intent = Intent(this, SplashActivity::class.java);

        // From Android 12 a mutability flag must be given explicitly. On older versions,
        // FLAG_CANCEL_CURRENT cancels any existing PendingIntent with request code 0 before an
        // immutable one is created.
        val pendingIntent: PendingIntent = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            PendingIntent.getActivity(this, 0, intent,  PendingIntent.FLAG_MUTABLE)

        } else {
            PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT or PendingIntent.FLAG_IMMUTABLE)
        }

        val channel_id = getString(R.string.notification_channel_id);
        val notificationBuilder = NotificationCompat.Builder(this, channel_id)
        notificationBuilder.setContentTitle(title)
        notificationBuilder.setContentText(message)
        notificationBuilder.setSmallIcon(R.drawable.notification_logo)
        notificationBuilder.priority = NotificationCompat.PRIORITY_HIGH
        notificationBuilder.setStyle(NotificationCompat.BigTextStyle().bigText(message))
        notificationBuilder.setContentIntent(pendingIntent)
        // Lights and vibration use the system defaults, while sound is set explicitly just below.
        notificationBuilder.setDefaults(Notification.DEFAULT_LIGHTS or Notification.DEFAULT_VIBRATE)
        notificationBuilder.setSound(alarmSound)
        val notificationManager =
            NotificationManagerCompat.from(applicationContext)
        // From Android O the channel's importance and sound take effect instead of the builder's.
        // Creating a channel whose id already exists does not change those settings.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channel = NotificationChannel(channel_id, "Orders Notification", NotificationManager.IMPORTANCE_HIGH)
            channel.enableLights(true)
            val audioAttributes = AudioAttributes.Builder()
                    .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                    .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                    .build()
            channel.setSound(alarmSound, audioAttributes)
            notificationManager.createNotificationChannel(channel)

        }

        // Without POST_NOTIFICATIONS the method returns after creating the channel, so the
        // notification is dropped without any message.
        if (ActivityCompat.checkSelfPermission(
                this,
                Manifest.permission.POST_NOTIFICATIONS
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            return
        }
        // The id is the current time in milliseconds truncated to its low 32 bits, so it may be
        // negative. It differs between notifications posted in different milliseconds, so they do
        // not replace each other.
        notificationManager.notify(Date().time.toInt(), notificationBuilder.build())


    }


    /**
     * Messages with a "payload" key go through the JSON order path; all others become plain text
     * or image notifications.
     */
    private fun handleDataMessage(data: Map<String,String>) {
        Log.d(TAG, "PAYLOAD_Data1 $data");
        if(data.containsKey("payload")){
            try {
                // The fallback applies only if the key maps to null; its type is not new_order, so
                // nothing is shown. A payload without "type" makes getString throw, and the catch
                // below prints the trace.
                var payload: String? =  data["payload"] ?: "{type : normal}"
                val payloadJson = JSONObject(payload)
                Log.d(TAG, payloadJson.toString());
                // Only type new_order has an effect; any other type is ignored.
                if(payloadJson.getString("type") == "new_order"){
                    var order_id = data["order_id"]

                    val pm = getPackageManager()
                    var launchIntent = pm.getLaunchIntentForPackage(this.getPackageName())
                    launchIntent?.putExtra("type", "New Order");

                    if(order_id != null) {
                        try{
                            // Uses the second half of order_id: for "1234567", count/2 is 3 and
                            // substring(3, 7) gives "4567". Input that is not numeric or overflows
                            // Int falls back to a random id from 1 to 100.
                            var order_id_half = order_id.substring(order_id.count()/2,order_id.count())
                            notificationUniqueID = Integer.parseInt(order_id_half);
                        }
                        catch (e: Exception){
                            notificationUniqueID = (1..100).random()
                        }
                        launchIntent?.putExtra("New Order", order_id)

                    }

                    // FLAG_ACTIVITY_NEW_TASK is needed because startActivity is called from a
                    // service rather than an activity.
                    launchIntent?.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(launchIntent);

                    // Reuses the shared NotificationUtils.instance when one exists, and otherwise
                    // builds one from the application context. Both paths use the same title and
                    // message defaults.
                    if( NotificationUtils.instance != null) {
                        NotificationUtils.instance?.showViewOrderNotification(data["title"] ?: "New Order Arrived", data["message"] ?: "", launchIntent, notificationUniqueID)
                    }
                    else{
                        NotificationUtils(applicationContext).showViewOrderNotification(data["title"] ?: "New Order Arrived", data["message"] ?: "", launchIntent, notificationUniqueID)
                    }
                }
            }
            catch (e: Exception){
                e.printStackTrace()
            }
        }
        else {
            try {

                val title = data["title"] ?: "New Notification"
                val message = data["message"] ?: "Welcome to " + getString(R.string.app_name) + ", Start using it";
                val imageUrl = data["image"];

                // In the foreground the message is broadcast and shown directly. In the background
                // NotificationUtils posts it with a SplashActivity intent and Date().toString() as
                // the timestamp.
                if (!NotificationUtils.isAppIsInBackground(applicationContext)) {

                    var pushNotification = Intent(Config.PUSH_NOTIFICATION);
                    pushNotification.putExtra("message", message);
                    LocalBroadcastManager.getInstance(this).sendBroadcast(pushNotification);

                    showNotification(title, message);
                } else {
                    var resultIntent = Intent(this, SplashActivity::class.java);
                    resultIntent.putExtra("message", message);

                    // isEmpty is true for null or "", so the image branch and its non-null
                    // assertion see only a non-empty URL.
                    if (TextUtils.isEmpty(imageUrl)) {
                        showNotificationMessage(applicationContext, title, message, Date().toString(), resultIntent);
                    } else {
                        showNotificationMessageWithBigImage(applicationContext, title, message, Date().toString(), resultIntent, imageUrl!!);
                    }
                }
            }
            catch (e: JSONException) {
                Log.e(TAG, "Json Exception: " + e.message);
            } catch (e: Exception) {
                Log.e(TAG, "TESTING: " + e.message);
            }
        }
    }

    /**
     * Showing notification with text only
     */
    private var notificationUtils: NotificationUtils? = null;
    private fun showNotificationMessage(
        context: Context,
        title: String,
        message: String,
        timeStamp: String,
        intent: Intent
    ) {

        notificationUtils = if (notificationUtils == null) {
            NotificationUtils(context)
        } else {
            notificationUtils
        }

        // Assigning flags replaces any flags already on the intent rather than adding to them.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or
                Intent.FLAG_ACTIVITY_CLEAR_TASK

        notificationUtils?.showNotificationMessage(title, message, timeStamp, intent);
    }

    /**
     * Showing notification with text and image
     */
    private fun showNotificationMessageWithBigImage(
        context: Context,
        title: String,
        message: String,
        timeStamp: String,
        intent: Intent,
        imageUrl: String
    ) {
        notificationUtils = if (notificationUtils == null) {
            NotificationUtils(context)
        } else {
            notificationUtils
        }

        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or
                Intent.FLAG_ACTIVITY_CLEAR_TASK

        // Same as showNotificationMessage, but passes imageUrl to the overload that takes an
        // image.
        notificationUtils?.showNotificationMessage(title, message, timeStamp, intent, imageUrl);
    }

}
