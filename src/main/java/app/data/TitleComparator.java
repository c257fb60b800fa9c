/*
 * Orders categories by display name with the supplied collator, so the order follows the
 * user-visible title and its locale rules.
 */
package app.data;

import app.catalog2.Category;

import java.text.Collator;
import java.util.Comparator;

public final class TitleComparator implements Comparator<Category> {
    public final Collator collator;

    public TitleComparator(Collator collator) {
        this.collator = collator;
    }

    @Override
    public final int compare(Category o1, Category o2) {
        return collator.compare(o1.displayName, o2.displayName);
    }
}
