/*
 * A reactive consumer whose action depends on kind. For kind 0, the owner is a DownloadService and
 * each value is a QueueItem, and it posts an "issue available" notification for the wrapped issue.
 * For any other kind, the owner is an ArticleMapper and each value is a DownloadResult passed to
 * handleResult. The casts in accept throw ClassCastException if the owner or value does not match
 * the kind the consumer was built with.
 */
package app.download

import android.app.NotificationManager
import android.content.Context
import app.di.AppContainer
import app.mapping.ArticleMapper
import app.sync.DownloadResult
import com.evsanor.kwongwah.android.R
import com.evsanor.pressreader.android.core.downloading.DownloadService
import com.evsanor.pressreader.android.deeplinking.DeepLinkItem
import io.reactivex.functions.Consumer
import java.util.Locale

class DownloadConsumer(
    val owner: Any,
    val kind: Int,
) : Consumer<Any> {

    override fun accept(value: Any) {
        when (kind) {
    0 -> {
                                val service = owner as DownloadService
                val queueItem = value as QueueItem
                val notifier = service.notifier
                val baseContext = service.baseContext
                val item = queueItem.item
                // When auto-download notifications are disabled in the app configuration, the
                // value is consumed and nothing is shown.
                if (!AppContainer.instance.getAppConfiguration().autoDownload.notificationsDisabled) {
                    val builder = AppContainer.instance.getStorage().createBuilder(
                        AppContainer.instance.context,
                        null,
                        DeepLinkItem.MyLibrary(item.cid),
                        baseContext.getString(R.string.auto_download_issue_available, item.title),
                        item.formatIssueDate(baseContext.getString(R.string.date_format_1), Locale.getDefault()),
                        DownloadNotifier.NOTIFICATION_DOWNLOAD_CHANNEL_ID
                    )
                    builder.setAutoCancel(true)
                    // This replaces the download channel given to createBuilder with the
                    // configured channel id plus ".issue".
                    builder.setChannelId(notifier.channelIdFor(DownloadNotifier.NOTIFY_ISSUE_CHANNEL_ID))
                    val notificationManager = baseContext.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
                    // The id is the hash of the issue's unique key, the same id notifyIssueReady
                    // uses, so a later notification for the same issue replaces this one.
                    notificationManager.notify(item.uniqueKey().hashCode(), builder.build())
                }
              }
    else -> {
                                val mapper = owner as ArticleMapper
                val result = value as DownloadResult
                mapper.handleResult(result)
              }
        }
    }
}
