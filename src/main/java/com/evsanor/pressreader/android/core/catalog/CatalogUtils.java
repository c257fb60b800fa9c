package com.evsanor.pressreader.android.core.catalog;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Helpers for catalog listings: the default filter, ordering and grouping of found titles, and
 * moving the titles of the user's country to the front.
 */
public final class CatalogUtils {

    private CatalogUtils() {
    }

    /** All titles of all services, in title order. */
    public static NewspaperFilter defaultFilter() {
        return new NewspaperFilter(NewspaperFilter.Mode.All, null, NewspaperFilter.SortType.Title);
    }

    /** Same as {@link #defaultFilter()}. */
    public static NewspaperFilter createDefault() {
        return defaultFilter();
    }

    /**
     * A new list of the titles ordered by title (Rate keeps the catalog's order); with
     * GROUP_BY_COUNTRY the titles of one country stay together, countries in order of first
     * appearance.
     */
    public static List<CatalogSection> groupNewspapers(List<CatalogSection> newspapers,
                                                       NewspaperFilter.SortType orderBy, int groupBy) {
        List<CatalogSection> sorted = newspapers != null ? new ArrayList<>(newspapers) : new ArrayList<>();
        if (orderBy == NewspaperFilter.SortType.Title) {
            final Collator collator = Collator.getInstance();
            Collections.sort(sorted, new Comparator<CatalogSection>() {
                @Override
                public int compare(CatalogSection a, CatalogSection b) {
                    String ta = a.getTitle() != null ? a.getTitle() : "";
                    String tb = b.getTitle() != null ? b.getTitle() : "";
                    return collator.compare(ta, tb);
                }
            });
        }
        if (groupBy != NewspaperFilter.GROUP_BY_COUNTRY) {
            return sorted;
        }
        List<String> countries = new ArrayList<>();
        for (CatalogSection section : sorted) {
            if (!countries.contains(section.countryIsoCode)) {
                countries.add(section.countryIsoCode);
            }
        }
        List<CatalogSection> grouped = new ArrayList<>(sorted.size());
        for (String country : countries) {
            for (CatalogSection section : sorted) {
                if (country == null ? section.countryIsoCode == null : country.equals(section.countryIsoCode)) {
                    grouped.add(section);
                }
            }
        }
        return grouped;
    }

    /**
     * A new list with the titles of the given country first, each part in its former order; the
     * list unchanged in order when the country is unknown.
     */
    public static List<CatalogSection> moveLocalsFirst(List<CatalogSection> newspapers, String countryCode) {
        List<CatalogSection> result = new ArrayList<>();
        if (newspapers == null) {
            return result;
        }
        if (countryCode == null) {
            result.addAll(newspapers);
            return result;
        }
        List<CatalogSection> others = new ArrayList<>();
        for (CatalogSection section : newspapers) {
            if (countryCode.equalsIgnoreCase(section.countryIsoCode)) {
                result.add(section);
            } else {
                others.add(section);
            }
        }
        result.addAll(others);
        return result;
    }
}
