package app.hub

import app.data.NewspaperComparators
import app.model.HubState
import app.settings.HubSettings
import com.evsanor.pressreader.android.core.catalog.CatalogSection
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import com.evsanor.pressreader.android.publications.model.HubItem
import java.util.concurrent.Callable

/**
 * Builds the hub state from the given newspapers, sorted by the presenter's sort order,
 * together with the presenter's access state and the filter.
 */
class NewspaperHubLoader(
    val presenter: HubPresenter,
    val newspapers: List<CatalogSection>,
    val filter: NewspaperFilter,
) : Callable<Any> {
    override fun call(): Any {
        val window = HubState()
        window.hasFullAccess = presenter.hasFullAccess
        window.serviceThumbnail = presenter.serviceThumbnail

        val comparator: Comparator<CatalogSection> = when (presenter.sortOrder) {
            HubSettings.SortOrder.Default -> NewspaperComparators.ByDefault()
            // Ties on date fall back to the default order. The alternate order below does the
            // same.
            HubSettings.SortOrder.Date -> NewspaperComparators.ByDate().then(NewspaperComparators.ByDefault())
            else -> NewspaperComparators.ByAlternateOrder().then(NewspaperComparators.ByDefault())
        }
        // In date order the first newspaper stays on top and only the rest are sorted
        val sorted: List<CatalogSection> = if (presenter.sortOrder == HubSettings.SortOrder.Date) {
            // An empty list yields an empty result. For [A, C, B], only C and B are sorted.
            newspapers.take(1) + newspapers.drop(1).sortedWith(comparator)
        } else newspapers.sortedWith(comparator)

        val items = ArrayList<HubItem.Newspaper>()
        // Each item is flagged as restricted when the presenter lacks full access. For example,
        // hasFullAccess false passes true for every newspaper.
        for (f in sorted) items.add(HubItem.Newspaper(f, !presenter.hasFullAccess))
        window.newspapers = items
        window.filter = filter
        return window
    }
}
