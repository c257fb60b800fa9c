/*
 * Orders catalog countries for display: entries whose iso code is "_i" come ahead of the others,
 * and the rest are ordered by name using the supplied locale collator.
 */
package app.data;

import app.catalog2.CatalogCountry;

import java.text.Collator;
import java.util.Comparator;

public final class CountrySortComparator implements Comparator<CatalogCountry> {
    public final Collator collator;

    public CountrySortComparator(Collator collator) {
        this.collator = collator;
    }

    @Override
    public final int compare(CatalogCountry o1, CatalogCountry o2) {
        // the "_i" entry always sorts first
        if ("_i".equals(o1.isoCode)) {
            return -1;
        }
        if ("_i".equals(o2.isoCode)) {
            return 1;
        }
        return collator.compare(o1.name, o2.name);
    }
}
