package `in`.cmt.helpers

import android.Manifest
import android.app.ActivityManager
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.media.MediaPlayer
import android.os.Build
import androidx.core.app.ActivityCompat
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import com.squareup.picasso.Picasso
import `in`.cmt.R
import `in`.cmt.app.AppController
import java.util.Date

/**
 * Posts the app's notifications and plays the looping new-order alert. The latest instance is
 * kept in [instance], so screens can stop the sound and cancel an order's notification.
 */
class NotificationUtils(private val mContext: Context) {

    /**
     * Each new instance replaces the shared one, so stopNotificationSound and cancelNotification
     * act through the latest context.
     */
    init {
        instance = this
    }

    /**
     * Posts the new-order notification under notificationId and starts the alert sound, which
     * loops until stopNotificationSound().
     */
    fun showViewOrderNotification(title: String, message: String, intent: Intent?, notificationId: Int) {
        val builder = newBuilder(title, message)
        if (intent != null) {
            // notificationId doubles as the PendingIntent request code, so each order keeps its
            // own intent. FLAG_UPDATE_CURRENT replaces the extras for a repeated id.
            builder.setContentIntent(PendingIntent.getActivity(mContext, notificationId, intent,
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE))
        }
        post(notificationId, builder)

        // Any earlier player is stopped and released first, so at most one looping player exists.
        stopNotificationSound()
        // MediaPlayer.create returns null if the sound cannot be prepared; in that case no player
        // is kept.
        AppController.instance?.mediaPlayer = MediaPlayer.create(mContext, R.raw.clear)?.apply {
            isLooping = true
            start()
        }
    }

    /**
     * A plain notification, or a big-picture one when imageUrl is given. The image is fetched
     * here, so this must not run on the main thread. timeStamp is not shown.
     */
    fun showNotificationMessage(title: String, message: String, timeStamp: String, intent: Intent, imageUrl: String? = null) {
        val builder = newBuilder(title, message)
        builder.setContentIntent(PendingIntent.getActivity(mContext, 0, intent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE))
        if (!imageUrl.isNullOrEmpty()) {
            builder.setStyle(NotificationCompat.BigPictureStyle().bigPicture(Picasso.get().load(imageUrl).get()))
        }
        // The current time in ms, cut to Int, serves as the id. Calls in different milliseconds
        // therefore do not replace each other's notification.
        post(Date().time.toInt(), builder)
    }

    fun stopNotificationSound() {
        // A no-op when nothing is playing. Otherwise the player is stopped, released and cleared,
        // so a second call does nothing.
        val player = AppController.instance?.mediaPlayer ?: return
        player.stop()
        player.release()
        AppController.instance?.mediaPlayer = null
    }

    fun cancelNotification(id: Int) {
        NotificationManagerCompat.from(mContext).cancel(id)
    }

    private fun newBuilder(title: String, message: String): NotificationCompat.Builder {
        return NotificationCompat.Builder(mContext, mContext.getString(R.string.notification_channel_id))
            .setContentTitle(title)
            .setContentText(message)
            .setSmallIcon(R.drawable.notification_logo)
            .setPriority(NotificationCompat.PRIORITY_HIGH)
            .setStyle(NotificationCompat.BigTextStyle().bigText(message))
            .setAutoCancel(true)
    }

    /**
     * Creates the channel (API 26+) and posts, unless POST_NOTIFICATIONS is needed (API 33+) and
     * not granted.
     */
    private fun post(id: Int, builder: NotificationCompat.Builder) {
        val notificationManager = NotificationManagerCompat.from(mContext)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating a channel that already exists changes nothing beyond its name, so running
            // this on every post is harmless.
            val channel = NotificationChannel(mContext.getString(R.string.notification_channel_id),
                "Orders Notification", NotificationManager.IMPORTANCE_HIGH)
            channel.enableLights(true)
            notificationManager.createNotificationChannel(channel)
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && ActivityCompat.checkSelfPermission(
                mContext,
                Manifest.permission.POST_NOTIFICATIONS
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            return
        }
        notificationManager.notify(id, builder.build())
    }

    companion object {
        var instance: NotificationUtils? = null

        /**
         * True unless a running process of this package is in the foreground.
         */
        fun isAppIsInBackground(context: Context): Boolean {
            val am = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
            // runningAppProcesses may be null; orEmpty then treats the app as being in the
            // background.
            return am.runningAppProcesses.orEmpty().none {
                it.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND &&
                        context.packageName in it.pkgList
            }
        }
    }
}
