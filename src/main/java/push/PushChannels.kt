package push

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.os.Build
import com.evsanor.kwongwah.android.R

/**
 * The notification channel push messages are shown on. Channels exist only from Android 8.0; on
 * older versions setup does nothing.
 */
object PushChannels {
    const val DEFAULT_CHANNEL_ID = "com.evsanor.pressreader.android.channel"

    @JvmStatic
    fun setup(context: Context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return
        }
        val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager? ?: return
        // Creating a channel that already exists only updates its name.
        val channel = NotificationChannel(
            DEFAULT_CHANNEL_ID,
            context.getString(R.string.push_channel_name),
            NotificationManager.IMPORTANCE_DEFAULT,
        )
        manager.createNotificationChannel(channel)
    }
}
