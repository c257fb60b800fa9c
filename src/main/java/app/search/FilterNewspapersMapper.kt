/*
 * Sorts a newspaper list by the sort type of the filter it was built with, passing 2 to
 * CatalogFilters.sortNewspapers; no other filter field is read.
 */
package app.search

import com.evsanor.pressreader.android.core.catalog.CatalogFilters
import com.evsanor.pressreader.android.core.catalog.Newspaper
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter

class FilterNewspapersMapper(private val filter: NewspaperFilter) : (List<Newspaper>) -> Any? {


    override fun invoke(newspapersList: List<Newspaper>): Any? {
        return CatalogFilters.sortNewspapers(newspapersList, filter.sortType, 2)
    }
}
