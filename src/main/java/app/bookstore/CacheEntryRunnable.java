/*
 * IssueCatalogPresenter.onResume builds one of these for each live view, using the issue id it has
 * just read from that view, and runs it directly on the calling thread.
 */
package app.bookstore;

import app.dispatch.IssueItem;
import observers.LibraryItemListener;

/**
 * Refreshes the referenced view if it still shows the issue with the given id.
 */
public final class CacheEntryRunnable implements Runnable {

    public final IssueCatalogPresenter.ViewCache.ViewRef viewRef;

    public final long issueId;

    public CacheEntryRunnable(IssueCatalogPresenter.ViewCache.ViewRef viewRef, long issueId) {
        this.viewRef = viewRef;
        this.issueId = issueId;
    }

    @Override
    public final void run() {
        IssueCatalogPresenter.ViewCache.ViewRef viewRef = this.viewRef;
        long issueId = this.issueId;
        // If the view has been collected, or it has no group item, the run ends without calling
        // anything.
        LibraryItemListener readerView = viewRef.view.get();
        LibraryGroupItem myLibraryGroupItem = readerView != null ? readerView.getMyLibraryGroupItem() : null;
        if (myLibraryGroupItem != null) {
            IssueItem issueItem = myLibraryGroupItem.issue;
            // A view that now shows a different issue, or no issue, is left alone.
            if (issueItem != null && issueItem.id == issueId) {
                readerView.onItemUpdated();
            }
        }
    }
}
