package app.search

import categories.CatalogCategory
import app.catalog.RandomStringPicker
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers

class CatalogFetchFunction(
    private val publications: List<CatalogCategory>,
    private val loader: PublicationsLoader
) : (Boolean) -> Single<*> {

    override fun invoke(it: Boolean): Single<*> {
        // True returns the given list with an empty query string; false pairs EmptyCatalogLoader
        // with names picked for the current service.
        return if (it) {
            Single.just(Pair(publications, ""))
        } else {
            val empty = Single.fromCallable(EmptyCatalogLoader)
            val service = loader.currentService()
            val names = RandomStringPicker.pick(service)
            Single.zip(empty, names) { first, second -> PairCombiner.invoke(first, second) }.subscribeOn(Schedulers.io())
        }
    }
}
