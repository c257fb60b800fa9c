/*
 * Returns the sections of the catalog for a service, getting or creating that catalog through
 * CatalogRegistry with false.
 */
package app.search

import app.catalog2.CatalogRegistry
import com.evsanor.pressreader.android.core.Service
import java.util.concurrent.Callable

class ServiceTask(private val service: Service) : Callable<Any?> {
    override fun call(): Any? {
        val catalog = CatalogRegistry.getOrCreate(service, false)
        return catalog.sections
    }
}
