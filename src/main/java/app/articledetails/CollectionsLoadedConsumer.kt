package app.articledetails

import com.google.gson.JsonElement
import io.reactivex.functions.Consumer
import pages.PageSet

/**
 * The user's collections loaded for a deferred save of pages: they are kept as the popup's
 * collection settings and the save popup for [pageIds] of [pageSet] shows again.
 */
class CollectionsLoadedConsumer(
    private val presenter: ArticleDetailsPresenter,
    private val pageIds: Set<*>?,
    private val pageSet: PageSet?
) : Consumer<JsonElement> {
    override fun accept(settings: JsonElement) {
        presenter.settingsJson = settings
        @Suppress("UNCHECKED_CAST")
        presenter.showPopup(null, pageIds as Set<Int>?, pageSet, false)
    }
}
