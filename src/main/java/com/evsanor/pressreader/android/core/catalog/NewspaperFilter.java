package com.evsanor.pressreader.android.core.catalog;

import com.evsanor.pressreader.android.core.Service;

import java.util.ArrayList;
import java.util.List;

import app.catalog2.CatalogCountry;
import app.catalog2.Category;

/**
 * What part of the catalog to list: the services, a mode (all, downloaded, favourites, featured by
 * a hotspot), a search text, a country, region or category, a cid or cid list, the content type,
 * and the order and grouping of the result. A copy is taken with clone() before a search changes it.
 */
public class NewspaperFilter implements Cloneable {

    public enum Mode {
        All, Downloaded, Favorites, FeaturedByHotSpot
    }

    /** Library views of a filter. */
    public enum Filter {
        Downloaded, Recently
    }

    public enum SortType {
        Title, Rate
    }

    /** The sort orders under the name the search screen uses (SortType). */
    public static final class Sort {
        public static final SortType Title = SortType.Title;
        public static final SortType Rate = SortType.Rate;

        private Sort() {
        }
    }

    /** No grouping of the listed newspapers. */
    public static final int GROUP_NONE = 0;
    /** Grouping by the newspapers' country. */
    public static final int GROUP_BY_COUNTRY = 1;

    public Mode mode = Mode.All;
    public ArrayList<Service> services = new ArrayList<>();
    public String searchQuery;
    public CatalogCountry country;
    public Category region;
    public Category category;
    public String language;
    public String title;
    public String parentTitle;
    public String key;
    public SortType orderBy = SortType.Title;
    public SortType sortType = SortType.Title;
    public int groupBy = GROUP_NONE;
    public CatalogSection.ContentType contentType;
    public CatalogSection.Type type;
    public String cid;
    public List<String> cidList = new ArrayList<>();
    public String[] columns;

    public NewspaperFilter() {
    }

    public NewspaperFilter(Mode mode, String title, SortType sortType) {
        this.mode = mode;
        this.title = title;
        this.sortType = sortType;
        this.orderBy = sortType;
    }

    /** Narrows the filter to one service (none for null). */
    public void setService(Service service) {
        services = new ArrayList<>();
        if (service != null) {
            services.add(service);
        }
    }

    public void selectService(Service service) {
        setService(service);
    }

    public void setServices(List<Service> list) {
        services = list != null ? new ArrayList<>(list) : new ArrayList<>();
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public void setColumns(String[] columns) {
        this.columns = columns;
    }

    public String getSearchText() {
        return searchQuery;
    }

    public void setSearchText(String text) {
        searchQuery = text;
    }

    /** A copy whose lists can be changed without touching this filter. */
    @Override
    public NewspaperFilter clone() {
        try {
            NewspaperFilter copy = (NewspaperFilter) super.clone();
            copy.services = new ArrayList<>(services);
            copy.cidList = cidList != null ? new ArrayList<>(cidList) : new ArrayList<>();
            copy.columns = columns != null ? columns.clone() : null;
            return copy;
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }
}
