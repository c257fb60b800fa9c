/*
 * Orders Category objects ascending by their order field, using Kotlin's compareValues, which
 * sorts a null value before any non-null one.
 */
package app.catalog2;

import java.util.Comparator;

public final class SortComparator implements Comparator {
    public static final SortComparator INSTANCE = new SortComparator();

    @Override
    public final int compare(Object o1, Object o2) {
        Category t1 = (Category) o1;
        Category t2 = (Category) o2;
        return kotlin.comparisons.ComparisonsKt.compareValues(t1.order, t2.order);
    }

}
