package com.evsanor.pressreader.android.core.catalog;

import com.evsanor.pressreader.android.core.Service;

import java.util.ArrayList;
import java.util.List;

import app.catalog2.CatalogCountry;
import android.os.Parcel;

import app.catalog2.Category;
import app.di.AppContainer;

/**
 * What part of the catalog to list: the services, a mode (all, downloaded, favourites, featured by
 * a hotspot), a search text, a country, region or category, a cid or cid list, the content type,
 * and the order and grouping of the result. A copy is taken with clone() before a search changes it.
 */
public class NewspaperFilter implements Cloneable, android.os.Parcelable {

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
    public String key = "";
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

    public String getQuery() {
        return searchQuery;
    }

    /** The category the filter selects, as a list (empty for none). */
    public List<Category> getCategories() {
        List<Category> list = new ArrayList<>();
        if (category != null) {
            list.add(category);
        }
        return list;
    }

    /** The country the filter selects, as a list (empty for none). */
    public List<CatalogCountry> getCountries() {
        List<CatalogCountry> list = new ArrayList<>();
        if (country != null) {
            list.add(country);
        }
        return list;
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

    /**
     * A filter in a screen's arguments: its services by id (found again among the service
     * manager's), its country, region and category by their names, and its other fields.
     */
    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(mode.name());
        long[] ids = new long[services.size()];
        for (int i = 0; i < ids.length; i++) {
            ids[i] = services.get(i).id;
        }
        out.writeLongArray(ids);
        out.writeString(searchQuery);
        out.writeInt(country != null ? 1 : 0);
        if (country != null) {
            out.writeLong(country.serviceId);
            out.writeString(country.isoCode);
            out.writeString(country.name);
        }
        writeCategory(out, region);
        writeCategory(out, category);
        out.writeString(language);
        out.writeString(title);
        out.writeString(parentTitle);
        out.writeString(key);
        out.writeString(orderBy.name());
        out.writeString(sortType.name());
        out.writeInt(groupBy);
        out.writeString(contentType != null ? contentType.name() : null);
        out.writeString(type != null ? type.name() : null);
        out.writeString(cid);
        out.writeStringList(cidList);
        out.writeStringArray(columns);
    }

    private static void writeCategory(Parcel out, Category category) {
        out.writeInt(category != null ? 1 : 0);
        if (category != null) {
            out.writeString(category.id);
            out.writeString(category.name);
            out.writeString(category.displayName);
            out.writeString(category.slug);
        }
    }

    private static Category readCategory(Parcel in) {
        if (in.readInt() == 0) {
            return null;
        }
        Category category = new Category(in.readString(), in.readString());
        category.displayName = in.readString();
        category.slug = in.readString();
        return category;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<NewspaperFilter> CREATOR = new Creator<NewspaperFilter>() {
        @Override
        public NewspaperFilter createFromParcel(Parcel in) {
            NewspaperFilter filter = new NewspaperFilter();
            filter.mode = Mode.valueOf(in.readString());
            for (long id : in.createLongArray()) {
                Service service = AppContainer.getInstance().getServiceManager().services.findById(id);
                if (service != null) {
                    filter.services.add(service);
                }
            }
            filter.searchQuery = in.readString();
            if (in.readInt() == 1) {
                filter.country = new CatalogCountry(in.readLong(), in.readString(), in.readString());
            }
            filter.region = readCategory(in);
            filter.category = readCategory(in);
            filter.language = in.readString();
            filter.title = in.readString();
            filter.parentTitle = in.readString();
            filter.key = in.readString();
            filter.orderBy = SortType.valueOf(in.readString());
            filter.sortType = SortType.valueOf(in.readString());
            filter.groupBy = in.readInt();
            String contentType = in.readString();
            filter.contentType = contentType != null ? CatalogSection.ContentType.valueOf(contentType) : null;
            String type = in.readString();
            filter.type = type != null ? CatalogSection.Type.valueOf(type) : null;
            filter.cid = in.readString();
            filter.cidList = in.createStringArrayList();
            filter.columns = in.createStringArray();
            return filter;
        }

        @Override
        public NewspaperFilter[] newArray(int size) {
            return new NewspaperFilter[size];
        }
    };
}
