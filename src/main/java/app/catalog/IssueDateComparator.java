/*
 * Comparator that sorts issues newest first by their date.
 */
package app.catalog;

import com.evsanor.pressreader.android.core.catalog.IssueDateInfo;

import java.util.Comparator;

public final class IssueDateComparator implements Comparator<IssueDateInfo> {
    public static final IssueDateComparator INSTANCE = new IssueDateComparator();

    @Override
    public final int compare(IssueDateInfo first, IssueDateInfo second) {
        // The operands are swapped to reverse the natural date order.
        return second.date.compareTo(first.date);
    }
}
