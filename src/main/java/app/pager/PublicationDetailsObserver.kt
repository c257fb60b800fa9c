/*
 * Applies a loaded catalog section to the details fragment. It fills the masthead, loads the order
 * web page and, for an owned publication, opens the newspaper. The masthead comes from the first
 * available source, in this order: status text, then the masthead image, then the section title.
 * The image load is an Rx subscription added to the fragment's subscription holder, with its
 * result delivered on the Android main thread to MastheadCallback.
 */
package app.pager

import app.bookstore.LibraryOpenController
import app.bookstore.NewspaperOpenHelper
import app.common.WebPageType
import app.search2.setTextWithPrefix
import com.evsanor.kwongwah.android.R
import com.evsanor.pressreader.android.core.catalog.CatalogSection
import com.evsanor.pressreader.android.core.catalog.MastheadInfo
import com.evsanor.pressreader.android.mylibrary.NewspaperInfo

class PublicationDetailsObserver(
    private val fragment: PublicationDetailsFragment
) : (CatalogSection) -> Unit {

    override fun invoke(resource: CatalogSection) {
        val section = resource
        val viewModel = fragment.viewModel

        // The first matching branch wins, so status text replaces both the image and the title
        // even when the section has a masthead.
        when {
            viewModel.statusText != null -> {
                fragment.mastheadView?.setTextWithPrefix("", viewModel.statusText)
            }
            section.masthead != null -> {
                // The image is requested at the masthead height dimension, converted to pixels.
                val mastheadHeight = fragment.resources.getDimensionPixelOffset(R.dimen.publication_details_masthead_height)
                fragment.subscription.add(
                    MastheadInfo.loadImage(section.masthead.whiteImageId, mastheadHeight).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribe(MastheadCallback(fragment, section))
                )
            }
            else -> {
                fragment.mastheadView?.setTextWithPrefix("", section.title)
            }
        }

        fragment.webViewer?.loadPageContent(WebPageType.ORDER, section, 0)

        val state = viewModel.state
        // A null state counts as not owned, so nothing is opened. For the service name, the live
        // service takes precedence over the section's own serviceName.
        if (state?.isOwned == true) {
            val info = NewspaperInfo()
            info.id = section.id
            info.userId = viewModel.userId
            info.serviceName = viewModel.serviceLive.value?.name ?: section.serviceName
            info.isPaid = section.isPaid()
            val options = LibraryOpenController.OpenOptions(info)
            options.fromDetails = true
            NewspaperOpenHelper.openWithOptions(
                fragment.activityAsBase,
                options,
                null
            )
        }
    }
}
