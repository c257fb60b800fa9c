package mapping

import app.catalog2.CatalogRegistry
import com.evsanor.pressreader.android.core.ServiceManager
import io.reactivex.Single

/**
 * Brings the catalog titles behind the library items up to date: it reads the current service's
 * catalog again from the catalog database.
 */
class MyLibraryItemsUpdater(val serviceManager: ServiceManager) {

    fun update(): Single<Unit> = Single.fromCallable {
        CatalogRegistry.getOrCreate(serviceManager.getCurrentService(), false)?.load()
        Unit
    }
}
