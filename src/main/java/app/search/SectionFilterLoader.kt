/*
 * Loads the newspapers for a set of categories on one service. An empty category list
 * short-circuits to an empty list; otherwise it builds a filter in mode All with empty search
 * text, fetches matching newspapers and sorts them.
 */
package app.search

import catalogapi.CatalogApi
import categories.CatalogCategory
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import com.evsanor.pressreader.android.publications.model.PubHubConfiguration
import com.evsanor.pressreader.android.publications.model.Type
import com.evsanor.pressreader.android.publications.model.toNewspaperFilterSortType
import io.reactivex.Single

class SectionFilterLoader(
    private val service: Service,
    private val loaderSource: ArticleCardHolder
) : (List<CatalogCategory>) -> Single<*> {

    override fun invoke(list: List<CatalogCategory>): Single<*> {
        if (list.isEmpty()) {
            return Single.just(emptyList<Any>())
        }
        // The sort type comes from the first PubHub configuration item of type Categories; with no
        // such item, or one without a sort, it falls back to SortType.Rate.
        val newFilter = NewspaperFilter(
            NewspaperFilter.Mode.All,
            "",
            PubHubConfiguration.Companion.getPubHubConfiguration().items.find { listOf(
                Type.Categories).contains(it.type) }?.sort?.toNewspaperFilterSortType() ?: NewspaperFilter.SortType.Rate,
            categories = list,
            services = listOf(service)
        )
        // The holder's lazy api value is cast to CatalogApi, so any other type throws
        // ClassCastException here.
        val single = (loaderSource.api.value as CatalogApi).getNewspapers(newFilter)
        val mapper = FilterNewspapersMapper(newFilter)
        // FilterNewspapersMapper sorts with this same filter, so the sort type chosen above
        // decides the order.
        return single.map { mapper(it) }
    }


}
