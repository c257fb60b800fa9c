/*
 * Finds a newspaper by cid through catalogApi with a null service; otherwise it returns a new
 * CatalogSection holding only that cid.
 */
package app.catalog

import com.evsanor.pressreader.android.core.catalog.CatalogSection
import java.util.concurrent.Callable

class NewspaperByCidCallable(
    private val repository: MyNewspapersRepository,
    private val cid: String
) : Callable<CatalogSection>{
    override fun call(): CatalogSection {
        return repository.catalogApi.findNewspaper(null, cid) ?: CatalogSection().apply { this.cid = this@NewspaperByCidCallable.cid }
    }
}
