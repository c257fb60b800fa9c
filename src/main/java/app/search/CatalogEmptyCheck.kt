/*
 * Turns an emptiness flag into categories: true yields an empty list at once, while false runs
 * CatalogCountQuery with argument 1 for the service on the io scheduler.
 */
package app.search

import categories.CatalogCategory
import categories.CatalogCountQuery
import com.evsanor.pressreader.android.core.Service
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers

class CatalogEmptyCheck(private val service: Service) : (Boolean) -> Single<*> {

    override fun invoke(it: Boolean): Single<*> {
        return if (it) {
            Single.just(emptyList<CatalogCategory>())
        } else {
            Single.fromCallable(CatalogCountQuery(service, 1)).subscribeOn(Schedulers.io())
        }
    }
}
