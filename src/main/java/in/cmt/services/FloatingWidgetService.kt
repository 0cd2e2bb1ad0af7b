/*
 * Adds a 56dp launcher-icon ImageView to the window manager when the service is created and
 * removes it when the service is destroyed, so the icon floats over other apps for the service's
 * lifetime. Tapping the icon starts the app's launch activity in a new task. Binding is not
 * supported, since onBind returns null.
 */
package `in`.cmt.services

import android.app.Service
import android.content.Intent
import android.graphics.PixelFormat
import android.os.Build
import android.os.IBinder
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import `in`.cmt.R

/**
 * While running, shows the app icon floating over other apps; a tap opens the app. Needs the
 * overlay permission.
 */
class FloatingWidgetService : Service() {
    private var windowManager: WindowManager? = null
    private var floatingView: View? = null

    override fun onBind(intent: Intent?): IBinder? {
        return null
    }

    override fun onCreate() {
        super.onCreate()
        // Converts 56dp to pixels. Example: a density of 2.0 gives a 112 px square.
        val size = (56 * resources.displayMetrics.density).toInt()
        // TYPE_APPLICATION_OVERLAY is required from API 26, and older versions use TYPE_PHONE.
        val type = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
        } else {
            @Suppress("DEPRECATION")
            WindowManager.LayoutParams.TYPE_PHONE
        }
        val params = WindowManager.LayoutParams(size, size, type,
            WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT)
        // FLAG_NOT_FOCUSABLE above leaves key input with the app underneath, and this gravity pins
        // the icon to the top-left corner.
        params.gravity = Gravity.TOP or Gravity.START

        val view = ImageView(this)
        view.setImageResource(R.mipmap.ic_launcher)
        view.setOnClickListener {
            val launchIntent = packageManager.getLaunchIntentForPackage(packageName)
            // FLAG_ACTIVITY_NEW_TASK is needed because the activity is started from a service
            // context.
            launchIntent?.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            startActivity(launchIntent)
        }
        windowManager = getSystemService(WINDOW_SERVICE) as WindowManager
        windowManager?.addView(view, params)
        floatingView = view
    }

    override fun onDestroy() {
        super.onDestroy()
        // The view is removed only if onCreate got as far as adding it.
        if (floatingView != null) {
            windowManager?.removeView(floatingView)
        }
    }
}
