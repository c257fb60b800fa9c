package reader

import com.evsanor.pressreader.android.NewspaperView
import io.reactivex.functions.Consumer
import timber.log.Timber

/** The title is not in the catalog: logged; the reader goes on without the title's actions. */
class CatalogErrorConsumer(val view: NewspaperView, val kind: Int) : Consumer<Throwable> {
    override fun accept(error: Throwable) {
        Timber.e(error)
    }
}
