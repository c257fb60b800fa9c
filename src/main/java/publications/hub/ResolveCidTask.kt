/*
 * Sets the details view model's thumbnailUrl from the current service's thumbnail URLs.
 */
package publications.hub

import app.catalog.ImageUrls
import io.reactivex.functions.Action

internal class ResolveCidTask(private val viewModel: PublicationDetailsViewModel) : Action {
    override fun run() {
        viewModel.run {
            service.value?.let {
                // blockingGet waits on the calling thread; with no service, thumbnailUrl is left
                // as it was.
                this.thumbnailUrl = ImageUrls.getThumbnailUrls(it).blockingGet()
            }
        }
    }
}
