/*
 * Posts two kinds of download notification: a per-issue "ready" notification with cover and banner
 * images, and one shared progress notification that sums every issue still downloading.
 * onDownloaded sets notifyPending and runs notifyIssueReady on the io scheduler, so an issue
 * queues only one job; notifyIssueReady clears both flags after posting. The progress builder is
 * cached in progressBuilder between updates and dropped once nothing is downloading.
 * updateProgressNotification is synchronized, so concurrent refreshes cannot interleave their
 * reads and writes of that builder.
 */
package app.download

import android.app.Notification
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import androidx.core.app.NotificationCompat
import app.di.AppContainer
import app.dispatch.IssueItem
import app.imaging.BannerTransformation
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import io.reactivex.schedulers.Schedulers
import com.evsanor.kwongwah.android.R
import com.evsanor.pressreader.android.deeplinking.DeepLinkItem
import com.evsanor.pressreader.android.newspaperview.ScreenUtils
import timber.log.Timber
import java.util.Locale

class DownloadNotifier {

    /**
     * Null means no progress notification is showing; the next update builds a fresh builder.
     */
    @Volatile
    var progressBuilder: NotificationCompat.Builder? = null

    /**
     * Type 1 adds ".issue", type 2 adds ".downloading", and any other type adds ".default". Each
     * suffix is appended to the configured channelId.
     */
    fun channelIdFor(type: Int): String {
        val channelId = AppContainer.instance.getAppConfiguration().channelId
        return when (type) {
            NOTIFY_DOWNLOADING_CHANNEL_ID -> channelId + ".downloading"
            NOTIFY_ISSUE_CHANNEL_ID -> channelId + ".issue"
            else -> channelId + ".default"
        }
    }

    fun notifyIssueReady(context: Context, item: IssueItem) {
        // Items already notified, or never marked for notification, are skipped.
        if (!item.notifyReady) {
            return
        }

        val appContainer = AppContainer.instance
        val builder = appContainer.getStorage().createBuilder(appContainer.context, null, DeepLinkItem.MyLibrary(item.cid), item.title, item.formatIssueDate(context.getString(R.string.date_format_1), Locale.getDefault()), NOTIFICATION_DOWNLOAD_CHANNEL_ID)

        // Set the icon
        try {
            // Icon size is in dp scaled to pixels, e.g. 64 at density 2.0 gives a 128-pixel
            // square.
            val iconSize = (ITEM_ICON_SIZE * ScreenUtils.density).toInt()
            val coverImg = Glide.with(context)
                    .asBitmap()
                    .load(item.coverUrl())
                    .submit(iconSize, iconSize)
                    .get()
            builder.setLargeIcon(coverImg)

            val imageWidth = (BIG_IMAGE_WIDTH * ScreenUtils.density).toInt()
            // At density 2.0 this gives a 900 by 450 pixel banner.
            val imageHeight = imageWidth / 2 // we need two times wider image

            // Set big picture style
            val bannerUrl = item.bannerUrl(imageWidth)
            val requestOptions = RequestOptions().transform(BannerTransformation())
            val bannerImg = Glide.with(context)
                    .asBitmap()
                    .load(if (TextUtils.isEmpty(bannerUrl)) item.coverUrl() else bannerUrl)
                    .apply(requestOptions)
                    .submit(imageWidth, imageHeight)
                    .get()
            val bigStyle = NotificationCompat.BigPictureStyle()
            bigStyle.bigPicture(bannerImg)
            builder.setStyle(bigStyle)
        } catch (e: Throwable) {
            // An image failure is only logged; the notification is still posted, with the large
            // icon kept if the cover loaded before the failure.
            Timber.e(e)
        }

        // Build the PendingIntent for the notification
        val intent = appContainer.getCacheManager().intentFor(item)
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
        intent.action = Intent.ACTION_VIEW
        // The request code comes from the issue's key, so each issue gets its own PendingIntent;
        // FLAG_ONE_SHOT lets it fire only once.
        val contentIntent = PendingIntent.getActivity(context, item.uniqueKey().hashCode(), intent, PendingIntent.FLAG_ONE_SHOT or PendingIntent.FLAG_IMMUTABLE)

        // The same PendingIntent serves both the "open" button and a tap on the notification body.
        builder.addAction(0,
                context.getString(R.string.menu_issue_open).uppercase(Locale.getDefault()),
                contentIntent)

        builder.setContentIntent(contentIntent)
        builder.setAutoCancel(true)
        builder.setChannelId(
            channelIdFor(NOTIFY_ISSUE_CHANNEL_ID))

        // Send the notification
        val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        notificationManager.notify(item.uniqueKey().hashCode(), builder.build())

        // With both flags cleared, later onDownloaded calls do nothing until notifyReady is set
        // again.
        item.notifyReady = false
        item.notifyPending = false
    }

    /** An issue finished downloading: it is notified when it asked to be, off the main thread (the cover loads). */
    fun onDownloaded(item: IssueItem) {
        // notifyPending stops a second job from being scheduled while the first is still queued.
        if (item.notifyReady && !item.notifyPending) {
            item.notifyPending = true
            Schedulers.io().scheduleDirect { notifyIssueReady(AppContainer.instance.context, item) }
        }
    }

    /** Same as [updateProgressNotification]. */
    fun refresh(context: Context) = updateProgressNotification(context)

    /** The item is among the downloading issues that the progress notification adds up. */
    fun showProgress(context: Context, item: IssueItem) = updateProgressNotification(context)

    @Synchronized
    fun updateProgressNotification(context: Context) {
        var maxProgress = 0
        var curProgress = 0

        try {
            val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager?

            if (progressBuilder == null) {
                val library = AppContainer.instance.getCacheManager().libraryIntent()
                library?.putExtra("openDeeplink", DeepLinkItem.MyLibrary())
                library?.setAction("OPEN LIBRARY")
                val contentIntent = PendingIntent.getActivity(context, 101, library,
                    PendingIntent.FLAG_IMMUTABLE)

                val isSilent = AppContainer.instance.getAppConfiguration().autoDownload.isSilent

                val builder = NotificationCompat.Builder(context, NOTIFICATION_DOWNLOAD_CHANNEL_ID)
                builder.setContentTitle(context.getString(R.string.pr_downloading_notification_text))
                builder.setSmallIcon(android.R.drawable.stat_sys_download)
                // In silent mode the progress notification has no tap action.
                builder.setContentIntent(if (isSilent) null else contentIntent)
                builder.setOngoing(true)
                builder.setOnlyAlertOnce(true)
                builder.setChannelId(channelIdFor(NOTIFY_DOWNLOADING_CHANNEL_ID))
                progressBuilder = builder
            }

            val text = StringBuilder()
            var itemsCount = 0

            for (item in AppContainer.instance.getAccountManager().issues()) {
                // Only issues that are downloading, not cancelled and not finished are counted.
                if (item.isDownloading() && !item.isCancelled && !item.isFinished()) {
                    if (itemsCount > 0) {
                        text.append(", ")
                    }

                    // Each issue adds 100 to the maximum. For example, issues at 30% and 80% give
                    // progress 110 of 200, the text "A, B" and a badge number of 2.
                    curProgress += item.downloadedPercent()
                    maxProgress += 100
                    itemsCount++

                    text.append(item.title)
                }
            }
            // The notification is cancelled when nothing is counted or every issue is at 100%.
            // Resetting the builder makes the next update rebuild it with the current silent
            // setting.
            if (maxProgress <= 0 || curProgress >= maxProgress || itemsCount <= 0) {
                progressBuilder = null
                notificationManager?.cancel(PROGRESS_NOTIFICATION_ID)
            } else {
                val builder = progressBuilder
                if (builder != null) {
                    builder.setProgress(maxProgress, curProgress, false)
                    builder.setContentText(text.toString())
                    builder.setNumber(itemsCount)
                }
                notificationManager?.notify(PROGRESS_NOTIFICATION_ID, progressBuilder?.build())
            }

        } catch (e: NullPointerException) {
            Timber.e(e)
        }
    }

    companion object {

        /**
         * This size is in dp and multiplied by screen density before the cover is loaded.
         */
        const val ITEM_ICON_SIZE: Int = 64

        const val BIG_IMAGE_WIDTH: Int = 450

        /**
         * This single fixed id lets every update replace the same progress notification.
         */
        const val PROGRESS_NOTIFICATION_ID: Int = 101

        /**
         * This channel is used when builders are created; setChannelId later overrides it with a
         * channelIdFor value.
         */
        const val NOTIFICATION_DOWNLOAD_CHANNEL_ID: String = "com.evsanor.pressreader.android.channel_download"
        /**
         * These are the type codes channelIdFor maps to the ".issue" and ".downloading" suffixes.
         */
        const val NOTIFY_ISSUE_CHANNEL_ID: Int = 0x01
        const val NOTIFY_DOWNLOADING_CHANNEL_ID: Int = 0x02

    }
}
