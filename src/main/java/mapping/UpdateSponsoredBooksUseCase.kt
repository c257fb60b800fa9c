package mapping

import app.dispatch.AppSettings
import app.dispatch.IssueItem
import io.reactivex.Single

/**
 * Keeps the sponsored items of the library current: a sponsored item whose access has expired
 * is removed from the library (an ItemRemovedEvent is posted for it).
 */
class UpdateSponsoredBooksUseCase(val library: AppSettings) {

    fun execute(items: List<IssueItem>): Single<Unit> = Single.fromCallable {
        for (item in items) {
            if (item.isSponsored && item.isExpired) {
                library.removeDocument(item, true)
            }
        }
        Unit
    }
}
