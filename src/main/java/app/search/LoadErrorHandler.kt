/*
 * On a failed load, replaces the loader's state with copyWith("", true) of itself and reports it;
 * the throwable is not passed on.
 */
package app.search

import app.catalog2.Category as CatalogCategory
import app.ui2.Resource

class LoadErrorHandler(private val loader: PublicationsLoader, private val callback: (Resource<List<CatalogCategory>>) -> Unit) : (Throwable) -> Unit {

    override fun invoke(e: Throwable) {
        val result = loader.state.copyWith("", true)
        loader.state = result
        callback(loader.state)
    }


}
