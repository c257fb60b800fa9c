/*
 * On each toggle, sets the limit of the three ViewLayoutHolder members to -1. It then refreshes
 * lastQuery from the current service's thumbnail URLs, if a service is set, and reloads categories
 * with the toggle value.
 */
package publications.hub

import app.viewlayout.ViewLayoutHolder
import app.catalog.ImageUrls
import timber.log.Timber

internal class ClearCachesOnToggle(
    private val viewModel: PublicationsHubViewModel
) : Function1<Boolean?, Unit> {

    override fun invoke(p0: Boolean?) {
        var holder = ViewLayoutHolder.getInstance()
        // Each member is locked separately and its failure is only logged. A failing setLimit
        // therefore does not stop the other members or the category reload.
        synchronized(holder.first) {
            try {
                holder.first.setLimit(-1)
            } catch (t: Throwable) {
                Timber.e(t)
            }
        }
        synchronized(holder.second) {
            try {
                holder.second.setLimit(-1)
            } catch (t: Throwable) {
                Timber.e(t)
            }
        }
        synchronized(holder.third) {
            try {
                holder.third.setLimit(-1)
            } catch (t: Throwable) {
                Timber.e(t)
            }
        }
        val metadata = viewModel.currentService
        if (metadata != null) {
            viewModel.lastQuery = ImageUrls.getThumbnailUrls(metadata).get()
        }
        var isHub = p0!!
        PublicationsHubViewModel.loadCategories(viewModel, isHub)
    }
}
