/*
 * Produces newspapers for a flag. True returns the given list unchanged. False chains
 * ServiceChecks.check, CatalogEmptyCheck and SectionFilterLoader, so the service check picks the
 * categories that are then loaded and sorted as newspapers.
 */
package app.search

import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.catalog.Newspaper
import data.ServiceChecks
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers

class CategoryNewspapersLoader(
    private val newspapers: List<Newspaper>,
    private val service: Service,
    private val loaderSource: ArticleCardHolder
) : (Boolean) -> Single<*> {

    override fun invoke(isCatalogEmpty: Boolean): Single<*> {
        return if (isCatalogEmpty) {
            Single.just(newspapers)
        } else {
            val check = ServiceChecks.check(service)
            val emptyCheck = CatalogEmptyCheck(service)
            // retry(1) resubscribes the check-and-category chain once after a failure, and a
            // second failure reaches the subscriber.
            val categories = check.flatMap { emptyCheck(it) }.retry(1).subscribeOn(Schedulers.io())
            val sectionLoader = SectionFilterLoader(service, loaderSource)
            categories.flatMap { sectionLoader(it) }
        }
    }
}
