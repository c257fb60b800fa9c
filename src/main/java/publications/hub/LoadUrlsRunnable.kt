/*
 * Action that fetches the thumbnail and image URL sets for the active service and stores them on
 * the list view model.
 */
package publications.hub

import app.catalog.ImageUrls
import app.di.AppContainer
import io.reactivex.functions.Action

class LoadUrlsRunnable(private val viewModel: PublicationsListViewModel) : Action {
    override fun run() {
        val service = AppContainer.getInstance().getServiceManager().getActiveService()
        if (service != null) {
            // Each blockingGet waits on the calling thread, and the two run in sequence. Nothing
            // changes when no service is active.
            viewModel.thumbnailUrl = ImageUrls.getThumbnailUrls(service).blockingGet()
            viewModel.imageUrl = ImageUrls.getImagesUrls(service).blockingGet()
        }
    }
}
