/*
 * Orders presenter entries by their newspaper's localized name using the supplied collator, so
 * sorting follows the collator's locale rules rather than raw character codes.
 */
package app.data;

import java.text.Collator;
import java.util.Comparator;

public final class LocalizedNameComparator implements Comparator<NewspaperPresenter.Entry> {
    public final Collator collator;

    public LocalizedNameComparator(Collator collator) {
        this.collator = collator;
    }

    @Override
    public final int compare(NewspaperPresenter.Entry o1, NewspaperPresenter.Entry o2) {
        return collator.compare(o1.newspaper.getLocalizedName(), o2.newspaper.getLocalizedName());
    }

}
