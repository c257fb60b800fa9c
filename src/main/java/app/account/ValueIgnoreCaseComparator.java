/*
 * Orders map entries by their String values while ignoring case, so "apple" sorts before "Banana";
 * a null or non-String value throws.
 */
package app.account;

import java.util.Comparator;
import java.util.Map;

public final class ValueIgnoreCaseComparator implements Comparator {
    public static final ValueIgnoreCaseComparator INSTANCE = new ValueIgnoreCaseComparator();

    @Override
    public final int compare(Object obj, Object obj2) {
        Map.Entry entry = (Map.Entry) obj;
        Map.Entry entry2 = (Map.Entry) obj2;
        return ((String) entry.getValue()).compareToIgnoreCase((String) entry2.getValue());
    }
}
