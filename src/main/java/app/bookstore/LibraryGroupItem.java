/*
 * Wraps one IssueItem, which may be null. clone makes a shallow copy that shares the same
 * IssueItem, and logs and returns null if cloning fails.
 */
package app.bookstore;

import app.dispatch.IssueItem;
import timber.log.Timber;

public final class LibraryGroupItem implements Cloneable {
    public final IssueItem issue;

    public LibraryGroupItem(IssueItem issueItem) {
        this.issue = issueItem;
    }

    @Override
    public final Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
            Timber.e(e);
            return null;
        }
    }
}
