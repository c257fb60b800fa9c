/*
 * Feeds a loaded list of catalog sections into a calendar view. On a success resource it turns
 * each section into an issue date entry, sets the view model's current issue date, and redraws.
 * Other resources are ignored.
 */
package app.catalog3

import com.evsanor.pressreader.android.core.catalog.CatalogSection
import com.evsanor.pressreader.android.core.catalog.IssueDateInfo
import com.evsanor.pressreader.android.view.CalendarView
import app.ui2.Resource

class CalendarUpdater(
    private val calendarView: CalendarView,
    private val viewModel: IssueViewModel
) : Function1<Resource<*>, Unit> {

    override fun invoke(resource: Resource<*>) {
        if (resource is Resource.SuccessResource) {
            val issues = (resource.data as Iterable<CatalogSection>).map { IssueDateInfo(it) }
            calendarView.setData(viewModel.result.dateInfo.date, issues, "", false)
            calendarView.refresh()
        }
    }
}
