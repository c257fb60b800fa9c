package reader

import com.evsanor.pressreader.android.NewspaperView
import com.evsanor.pressreader.android.core.catalog.CatalogSection
import io.reactivex.functions.Consumer

/** Keeps the issue's catalog title on the reader and updates the toolbars for it. */
class CatalogItemConsumer(val view: NewspaperView) : Consumer<CatalogSection> {
    override fun accept(section: CatalogSection) {
        if (view.isFinishing) return
        view.catalogSection = section
        view.favouriteIssue = section
        view.updateToolbars()
    }
}
