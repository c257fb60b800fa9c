package app.search

import app.catalog2.Category
import app.di.AppContainer
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import java.util.concurrent.Callable

/**
 * Reads the catalog categories of the current service (those that hold at least one title) from
 * the catalog database; an empty list when there is no current service.
 */
object EmptyCatalogLoader : Callable<List<Category>> {
    override fun call(): List<Category> {
        val service = AppContainer.getInstance().getServiceManager().getCurrentService()
            ?: return emptyList()
        val filter = NewspaperFilter()
        filter.setService(service)
        return AppContainer.getInstance().getBookmarkDao().getCategories(filter, false, false)
    }
}
