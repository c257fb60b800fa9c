package app.search

import app.account.books.RetryMapper
import app.data.PublicationDataSource
import com.evsanor.pressreader.android.core.catalog.CatalogSection
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import ku.s_2
import xt.u_2

class CatalogSourceFactory(
    private val sections: List<CatalogSection>,
    private val loader: CatalogLoader,
    private val filter: NewspaperFilter
) : (Boolean) -> u_2<*> {
    override fun invoke(refresh: Boolean): u_2<*> {
        // A refresh reuses the given sections without querying the data source.
        if (refresh) {
            return u_2.r(sections)
        }
        val source = loader.dataSource.value as PublicationDataSource
        val loading = source.load(filter)
        // The retry mapper is bound to the same filter used for loading.
        val mapper = RetryMapper(LoadingRetryListener(filter), 1)
        return s_2(loading, mapper)
    }
}
