package reader

import com.evsanor.pressreader.android.NewspaperView
import io.reactivex.Completable
import io.reactivex.CompletableSource
import io.reactivex.functions.Function

/** Stores the title's follow state and updates the favourites cache, on subscription. */
class FavoriteToggleMapper(val view: NewspaperView, val kind: Int) : Function<Boolean, CompletableSource> {
    override fun apply(favorite: Boolean): CompletableSource = Completable.fromAction {
        val section = view.catalogSection ?: return@fromAction
        val item = view.issue ?: return@fromAction
        val service = view.serviceManager.findByName(item.serviceName)
        view.catalogRepository.setMyNewspaper(section.cid, service, favorite)
        view.favoritesMapper.set(service, section.cid, favorite)
    }
}
