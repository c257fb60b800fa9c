/*
 * An Rx Action whose behaviour depends on kind. Kind 0 processes a PendingWork target only when it
 * is due. Any other kind blocks while it fetches thumbnail and image URLs for the active service
 * and stores the thumbnail host on a PrefetchHost target. When no service is active, it returns
 * without doing anything.
 */
package app.catalog

import app.di.AppContainer
import app.prefetch.PrefetchHost
import io.reactivex.functions.Action

class PrefetchRunnable(
        val target: Any?,
        val kind: Int // 0 = process() when due, otherwise prefetch urls
) : Action {
    override fun run() {
        when (kind) {
            0 -> {
                val work = target as PendingWork
                if (work.isDue()) {
                    work.process()
                }
            }
            else -> {
                val host = target as PrefetchHost
                val service = AppContainer.getInstance().getServiceManager().getActiveService() ?: return
                host.thumbnailUrl = ImageUrls.getThumbnailUrls(service).blockingGet()
                ImageUrls.getImagesUrls(service).blockingGet()
            }
        }
    }
}
