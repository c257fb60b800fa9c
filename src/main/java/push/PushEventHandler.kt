package push

import android.content.Context
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import pushevents.PushEvent
import timber.log.Timber

/**
 * Shows each push message as a notification on the channel PushChannels set up. A message without
 * text is dropped.
 */
class PushEventHandler(context: Context) {
    private val context: Context = context.applicationContext ?: context
    private var nextId = 1

    fun handle(event: PushEvent) {
        if (event.title.isNullOrEmpty() && event.message.isNullOrEmpty()) {
            return
        }
        val notification = NotificationCompat.Builder(context, PushChannels.DEFAULT_CHANNEL_ID)
            .setSmallIcon(context.applicationInfo.icon)
            .setContentTitle(event.title)
            .setContentText(event.message)
            .setAutoCancel(true)
            .build()
        try {
            NotificationManagerCompat.from(context).notify(nextId++, notification)
        } catch (e: SecurityException) {
            // Without the notification permission the message is only logged.
            Timber.w(e)
        }
    }
}
