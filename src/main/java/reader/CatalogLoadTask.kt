package reader

import com.evsanor.pressreader.android.NewspaperView
import java.util.concurrent.Callable

/** Run on the io scheduler: loads the favourite titles, so the panels can show the follow state. */
class CatalogLoadTask(val view: NewspaperView) : Callable<Any> {
    override fun call(): Any {
        view.favoritesMapper.load(view.catalogRepository)
        return true
    }
}
