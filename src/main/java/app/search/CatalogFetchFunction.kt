package app.search

import categories.CatalogCategory
import app.catalog.RandomStringPicker

class CatalogFetchFunction(
    private val publications: List<CatalogCategory>,
    private val loader: PublicationsLoader
) : (Boolean) -> xt.u_2<*> {

    override fun invoke(it: Boolean): xt.u_2<*> {
        // True returns the given list with an empty query string; false pairs EmptyCatalogLoader
        // with names picked for the current service.
        return if (it) {
            xt.u_2.r(Pair(publications, ""))
        } else {
            val empty = xt.u_2.q(EmptyCatalogLoader)
            val service = loader.currentService()
            val names = RandomStringPicker.pick(service)
            xt.u_2.G(empty, names) { first, second -> PairCombiner.invoke(first, second) }.C(tu.a_2.c)
        }
    }
}
