/*
 * Stores a date picked in the calendar on the issue view model, reloads the library item and
 * publishes the new date info. A date can be selected only while the view model's paginator
 * reports the issue key as available.
 */
package app.catalog3;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.catalog.IssueDateInfo;
import com.evsanor.pressreader.android.view.CalendarView;

import java.util.Date;

import kotlin.Pair;

public final class CalendarSelectionListener implements CalendarView.OnDateSelectedListener {
    public final IssueViewModel viewModel;
    public final Pair<Service, String> issueKey;

    public CalendarSelectionListener(IssueViewModel issueViewModel, Pair<Service, String> pair) {
        this.viewModel = issueViewModel;
        this.issueKey = pair;
    }

    @Override // com.evsanor.pressreader.android.view.CalendarView.OnDateSelectedListener
    public final void onDateSelected(Date date) {
        // The result and the newspaper both get the date before loadLibraryItem runs. The
        // published value is the same IssueDateInfo object stored on the result.
        this.viewModel.getResult().issueDateInfo = new IssueDateInfo(date);
        this.viewModel.getNewspaper().issueDate = date;
        this.viewModel.loadLibraryItem();
        IssueViewModel issueViewModel = this.viewModel;
        issueViewModel.selectedIssueDate.publish(issueViewModel.getResult().issueDateInfo);
    }

    @Override // com.evsanor.pressreader.android.view.CalendarView.OnDateSelectedListener
    public final boolean isSelectionEnabled() {
        return this.viewModel.paginator.isAvailable(this.issueKey);
    }
}
