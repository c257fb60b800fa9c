package publications.hub

import app.catalog.ImageUrls

internal class ResolveCidTask(private val viewModel: PublicationDetailsViewModel) : au.a_2 {
    override fun run() {
        viewModel.run {
            service?.let {
                // blockingGet blocks this thread until URLs resolve; skipped without a service.
                this.thumbnailUrl = ImageUrls.getThumbnailUrls(it).blockingGet()
            }
        }
    }
}
