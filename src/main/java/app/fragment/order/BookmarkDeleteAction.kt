package app.fragment.order

import androidx.appcompat.widget.Toolbar
import app.catalog3.IssueViewModel
import com.evsanor.kwongwah.android.R
import com.evsanor.pressreader.android.core.catalog.IssueDateInfo
import io.reactivex.functions.Consumer

/** A day picked in the calendar: the toolbar shows it and the download state is that issue's. */
class BookmarkDeleteAction(
    private val fragment: OemOrderFragment,
    private val viewModel: IssueViewModel
) : Consumer<IssueDateInfo> {
    override fun accept(date: IssueDateInfo) {
        val view = fragment.view ?: return
        view.findViewById<Toolbar>(R.id.toolbar).subtitle = viewModel.formatIssueDate()
        showIssue(view, viewModel)
        viewModel.refreshDownloadStatus()
    }
}
