package viewmodel

import com.evsanor.pressreader.android.core.catalog.Catalog
import io.reactivex.Completable
import io.reactivex.CompletableSource
import io.reactivex.functions.Function
import publications.hub.PublicationsHubViewModel

/** A catalog whose last load failed loads again; completes once the catalog's titles are read. */
class CatalogLoader(private val viewModel: PublicationsHubViewModel) : Function<Catalog, CompletableSource> {
    override fun apply(catalog: Catalog): CompletableSource = Completable.fromAction {
        if (catalog.loadFailed) catalog.refresh(true) else catalog.load()
    }
}
