package actions;

import app.dispatch.IssueItem;

/**
 * Queues the download of an issue. IssueCatalogPresenter runs it (kind 1) behind the Wi-Fi warning
 * when an issue that is neither downloaded nor paused is opened in download mode.
 */
public final class IssueAction implements Runnable {
    public final IssueItem issue;
    public final int kind;

    public IssueAction(IssueItem issue, int kind) {
        this.issue = issue;
        this.kind = kind;
    }

    @Override
    public void run() {
        // The item is not paused on this path, so a plain (non-forced) enqueue is enough.
        issue.enqueueDownload(false);
    }
}
