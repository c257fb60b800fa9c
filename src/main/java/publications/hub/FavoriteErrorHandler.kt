/*
 * On an error, re-posts the publication's current favorite flag and key, with false as the third
 * field, then posts the error_contacting_server text. A null key becomes an empty string, and
 * postValue permits calls from background threads.
 */
package publications.hub

import com.evsanor.kwongwah.android.R
import com.evsanor.pressreader.android.core.catalog.CatalogSection
import com.evsanor.pressreader.android.publications.model.FavoriteStatus

internal class FavoriteErrorHandler(
    private val viewModel: PublicationDetailsViewModel,
    private val publication: CatalogSection
) : Function1<Throwable?, Unit> {

    override fun invoke(p0: Throwable?) {
        viewModel.favoriteStatus.postValue(
            FavoriteStatus(
                publication.isFavorite,
                publication.favoriteKey ?: "",
                false
            )
        )
        viewModel.errorMessage.postValue(
            viewModel.resourcesManager.getString(
                R.string.error_contacting_server
            )
        )
    }
}
