package app.fragment.order

import android.view.View
import androidx.appcompat.widget.Toolbar
import app.catalog3.IssueViewModel
import com.evsanor.kwongwah.android.R
import app.thumbnail.ThumbnailModel
import com.evsanor.pressreader.android.oem.publications.thumbnail.view.OrderThumbnailView
import io.reactivex.functions.Action

/** The issue screen's issue is loaded: its title and day go into the toolbar and the screen starts watching it. */
class OrderLoadedAction(
    private val viewModel: IssueViewModel,
    private val fragment: OemOrderFragment,
    private val view: View
) : Action {
    override fun run() {
        view.findViewById<Toolbar>(R.id.toolbar).apply {
            title = viewModel.newspaper.getTitle()
            subtitle = viewModel.formatIssueDate()
        }
        showIssue(view, viewModel)
        fragment.activityAsBase?.let { viewModel.start(it) }
    }
}

/** The issue screen's thumbnail shows the view model's issue. */
internal fun showIssue(view: View, viewModel: IssueViewModel) {
    view.findViewById<OrderThumbnailView>(R.id.thumbnailView).apply {
        model = ThumbnailModel(viewModel.newspaper, viewModel.result.dateInfo.date)
        load()
    }
}
