package app.viewlayout

import app.bookstore.IssueCatalogPresenter
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * Holds the issue presenter of a screen that shows one issue, and the issues (cid followed by the
 * day, yyyyMMdd) the screen has seen downloaded.
 */
class CatalogCache {

    var presenter: IssueCatalogPresenter? = null
        private set

    val downloads: MutableSet<String> = HashSet()

    val dateFormat = SimpleDateFormat("yyyyMMdd", Locale.US)

    /** Makes [presenter] the screen's presenter, releasing the one before. */
    fun attach(presenter: IssueCatalogPresenter) {
        this.presenter?.release()
        this.presenter = presenter
    }
}
