package app.bookstore;

import app.dispatch.IssueItem;
import i00.a_2;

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
            a_2.a(e);
            return null;
        }
    }
}
