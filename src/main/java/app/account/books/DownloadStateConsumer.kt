/*
 * Forwards each emitted downloading flag to the download service's state-change handler.
 */
package app.account.books

import com.evsanor.pressreader.android.core.downloading.DownloadService
import io.reactivex.functions.Consumer

internal class DownloadStateConsumer(private val downloadService: DownloadService) : Consumer<Boolean> {
    override fun accept(isDownloading: Boolean) {
        downloadService.onStateChanged(isDownloading)
    }
}
