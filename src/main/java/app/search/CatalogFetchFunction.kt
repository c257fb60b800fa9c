package app.search

import app.catalog2.Category as CatalogCategory
import app.catalog.ImageUrls
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers

class CatalogFetchFunction(
    private val publications: List<CatalogCategory>,
    private val loader: PublicationsLoader
) : (Boolean) -> Single<out Pair<*, *>> {

    override fun invoke(it: Boolean): Single<out Pair<*, *>> {
        // True returns the given list with an empty query string; false pairs EmptyCatalogLoader
        // with a thumbnail host picked at random for the current service.
        return if (it) {
            Single.just(Pair(publications, ""))
        } else {
            val empty = Single.fromCallable(EmptyCatalogLoader)
            val service = loader.currentService()
            val names = ImageUrls.getThumbnailUrls(service)
            Single.zip(empty, names) { first, second -> PairCombiner.invoke(first, second) }.subscribeOn(Schedulers.io())
        }
    }
}
