/*
 * Posts a section's favorite flag and id to the details view model's favoriteStatus when run as an
 * RxJava Action.
 */
package publications.hub

import com.evsanor.pressreader.android.core.catalog.CatalogSection
import com.evsanor.pressreader.android.publications.model.FavoriteStatus
import io.reactivex.functions.Action

internal class FavoriteStatusTask(private val viewModel: PublicationDetailsViewModel, private val newspaper: CatalogSection) : Action {
    override fun run() {
        // postValue lets this run off the main thread; a null favoriteId becomes an empty string,
        // and the third argument is always true.
        viewModel.favoriteStatus.postValue(
                FavoriteStatus(newspaper.isFavorite, newspaper.favoriteId
                        ?: "", true)
        )
    }
}
