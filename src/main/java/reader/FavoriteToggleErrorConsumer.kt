package reader

import com.evsanor.pressreader.android.NewspaperView
import io.reactivex.functions.Consumer
import timber.log.Timber

/** The follow state could not be stored: logged, and the toolbars show the stored state again. */
class FavoriteToggleErrorConsumer(val view: NewspaperView, val kind: Int) : Consumer<Throwable> {
    override fun accept(error: Throwable) {
        Timber.e(error)
        val section = view.catalogSection
        val item = view.issue
        if (section != null && item != null && !view.isFinishing) {
            val service = view.serviceManager.findByName(item.serviceName)
            section.isFavorite = view.favoritesMapper.contains(Pair(service, section.cid))
            view.updateToolbars()
        }
    }
}
