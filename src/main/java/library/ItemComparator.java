package library;

import java.util.Comparator;
import java.util.Date;

import app.dispatch.IssueItem;

/**
 * Orders library items newest issue first; items without an issue date come last, and items of
 * the same date are ordered by title, ignoring case.
 */
public final class ItemComparator implements Comparator<IssueItem> {

    @Override
    public int compare(IssueItem first, IssueItem second) {
        Date firstDate = first.issueDate;
        Date secondDate = second.issueDate;
        if (firstDate != null || secondDate != null) {
            if (firstDate == null) {
                return 1;
            }
            if (secondDate == null) {
                return -1;
            }
            int byDate = secondDate.compareTo(firstDate);
            if (byDate != 0) {
                return byDate;
            }
        }
        String firstTitle = first.title != null ? first.title : "";
        String secondTitle = second.title != null ? second.title : "";
        return firstTitle.compareToIgnoreCase(secondTitle);
    }
}
