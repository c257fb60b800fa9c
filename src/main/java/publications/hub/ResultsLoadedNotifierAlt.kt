/*
 * Does the same as ResultsLoadedNotifier: it sets resultsLoaded to true and posts the sections as
 * a success resource with false. HubListsLoadedHandler schedules it.
 */
package publications.hub

import app.ui2.Resource
import com.evsanor.pressreader.android.core.catalog.CatalogSection

class ResultsLoadedNotifierAlt(
    private val owner: PublicationDetailsViewModel,
    private val items: List<CatalogSection>,
) : () -> Unit {
    override fun invoke() {
        owner.resultsLoaded.set(true)
        owner.sectionsResult.post(Resource.SuccessResource(items, false))
    }
}
