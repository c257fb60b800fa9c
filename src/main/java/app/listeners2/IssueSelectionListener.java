/*
 * Table-of-contents listener that stores the chosen page number on the reader's current item and
 * then tells the reader that the page changed.
 */
package app.listeners2;

import com.evsanor.pressreader.android.NewspaperView;

import app.toc.TocPopup;
import article.media.PageInfo;

public final class IssueSelectionListener implements TocPopup.SectionListener {
    public final NewspaperView view;

    public IssueSelectionListener(NewspaperView newspaperView) {
        this.view = newspaperView;
    }

    @Override
    public final void onIssueSelected(PageInfo pageInfo) {
        NewspaperView newspaperView = this.view;
        newspaperView.currentItem.setCurrentPage(pageInfo.pageNumber);
        newspaperView.onPageChanged(pageInfo.pageNumber);
    }
}
