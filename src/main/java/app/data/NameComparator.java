/*
 * Orders catalog names by their name field using the supplied collator's locale rules.
 */
package app.data;

import app.catalog2.CatalogName;

import java.text.Collator;
import java.util.Comparator;

public final class NameComparator implements Comparator<CatalogName> {
    public final Collator collator;

    public NameComparator(Collator collator) {
        this.collator = collator;
    }

    @Override
    public final int compare(CatalogName o1, CatalogName o2) {
        return collator.compare(o1.name, o2.name);
    }

}
