/*
 * Loads the catalog for the given service through CatalogRegistry, passing false, and returns the
 * list produced by calling d() on the result. Nothing runs until call() is invoked.
 */
package app.search

import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.catalog.CatalogSection
import app.catalog2.CatalogRegistry
import java.util.concurrent.Callable

private class ServicePublicationsCallable(private val service: Service) : Callable<List<CatalogSection>> {
    override fun call(): List<CatalogSection> {
        return CatalogRegistry.load(service, false).d()
    }
}
