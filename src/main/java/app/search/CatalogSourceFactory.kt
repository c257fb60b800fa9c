/*
 * Supplies the Single that yields catalog sections: the list already held when refresh is true,
 * otherwise a fresh load through the data source.
 */
package app.search

import app.account.books.RetryMapper
import app.data.PublicationDataSource
import com.evsanor.pressreader.android.core.catalog.CatalogSection
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import io.reactivex.Single

class CatalogSourceFactory(
    private val sections: List<CatalogSection>,
    private val loader: CatalogLoader,
    private val filter: NewspaperFilter
) : (Boolean) -> Single<*> {
    override fun invoke(refresh: Boolean): Single<*> {
        if (refresh) {
            return Single.just(sections)
        }
        // The cast throws if dataSource.value is null or not a PublicationDataSource.
        val source = loader.dataSource.value as PublicationDataSource
        val loading = source.load(filter)
        val mapper = RetryMapper(LoadingRetryListener(filter), 1)
        return loading.map(mapper)
    }
}
