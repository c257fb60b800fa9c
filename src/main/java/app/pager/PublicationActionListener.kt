/*
 * Turns publications hub adapter callbacks into calls on the owning PublicationsHubFragment.
 * Filter and category clicks go to the fragment's open methods, and a book opens its details
 * through the fragment's navigator and dialog router. Deep links and featured paging go to the
 * fragment's view model. The listener keeps no state beyond the fragment reference.
 */
package app.pager

import adapters.PublicationsHubAdapter
import android.os.Bundle
import android.view.View
import app.catalog2.Category
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import com.evsanor.pressreader.android.core.catalog.books.data.model.Book
import com.evsanor.pressreader.android.publications.model.HubItem
import filters.FilterItem

class PublicationActionListener(val fragment: PublicationsHubFragment): PublicationsHubAdapter.Listener {
    /**
     * Hub filters carry no view, so null goes where onFilterClicked passes the clicked view.
     */
    override fun onHubFilterClicked(filter: HubItem.NewspaperFilter) {
        fragment.openFilter(filter.filter, null)
    }

    override fun onCategorySelected(category: Category, filter: NewspaperFilter?) {
        fragment.openCategory(category, filter)
    }

    override fun onFilterClicked(filter: FilterItem, view: View) {
        fragment.openFilter(filter.filter, view)
    }

    override fun openBook(book: Book) {
        val bundle = Bundle()
        // The details screen gets only the book's cid, under the book_id key.
        bundle.putString("book_id", book.getCid())
        fragment.navigator.openBookDetails(fragment.dialogRouter, bundle)
    }

    override fun openDeepLink(id: String, url: String) {
        fragment.viewModel.openDeepLink(id, url)
    }

    override fun loadMoreFeatured(filter: String?) {
        fragment.viewModel.loadFeaturedContent(filter)
    }
}
