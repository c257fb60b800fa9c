/*
 * A database layer for the title catalog. It centres on the "newspapers" table and also reads
 * "categories", "newspaper_group", "newspaper_supplement" and the link tables
 * newspapers_to_countries and newspapers_to_categories. Lookups by cid go through findSection,
 * which merges the rows of every service holding the cid. Filtered lists go through query, which
 * builds a parameterized WHERE clause from a NewspaperFilter; loadSections turns its cursor into
 * one section per cid, and getFeatured feeds the cids of the stored lists back into loadSections.
 * Writes happen in updateCatalog, inside one transaction, and in setMyNewspaper. Every method
 * fetches the database from DatabaseHelper on each call and treats a null database as an empty
 * catalog.
 */
package com.evsanor.pressreader.android.core.catalog;

import static com.evsanor.pressreader.android.core.ServiceManager.getLong;
import static com.evsanor.pressreader.android.core.ServiceManager.getString;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.data.NewspaperCategoryTable;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.ServiceManager;

import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import app.catalog2.CatalogEntry;
import app.catalog2.Category;
import app.data.NewspaperGroupTable;
import app.ui2.ClickedFlag;
import app.ui2.DatabaseHelper;
import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;
import timber.log.Timber;

/**
 * The newspapers catalog kept in the database: looks titles up by cid, lists them for a filter,
 * reads the catalog's categories and lists, stores catalog updates and the "my newspapers" flag.
 * Every query takes its values as parameters.
 */
public class CatalogManager {

    /**
     * One table holds the titles of all services, so a query by cid alone can match several rows
     * that differ only in service_id.
     */
    private static final String TABLE = "newspapers";

    public final DatabaseHelper databaseHelper;
    public final ServiceManager serviceManager;

    public CatalogManager(DatabaseHelper databaseHelper, ServiceManager serviceManager) {
        this.databaseHelper = databaseHelper;
        this.serviceManager = serviceManager;
    }

    /**
     * The title with this cid (in the given service's catalog, or in any when service is null),
     * with the services that carry it; null when no catalog has it.
     */
    public CatalogSection findSection(Service service, String cid) {
        // A null cid returns before any database access, so callers see the same null as for an
        // unknown title.
        if (cid == null) {
            return null;
        }
        // getDatabase may return null; here that gives null instead of an error, as in the other
        // methods.
        SQLiteDatabase db = databaseHelper.getDatabase();
        if (db == null) {
            return null;
        }
        // With a service, only that service's row is read. Without one, every row of the cid is
        // read so that each owning service can be collected; for example, a cid stored for
        // services 3 and 7 yields one section listing both services.
        String selection = service != null ? "cid=? AND service_id=?" : "cid=?";
        String[] args = service != null ? new String[]{cid, String.valueOf(service.id)} : new String[]{cid};
        CatalogSection section = null;
        Cursor cursor = null;
        try {
            cursor = db.query(TABLE, null, selection, args, null, null, null);
            while (cursor.moveToNext()) {
                // Only the first row fills the section's columns; later rows of the same cid
                // contribute only their owning service.
                if (section == null) {
                    section = read(cursor);
                }
                // Without a ServiceManager no owner is resolved and nothing is added. The contains
                // check keeps a service from being listed twice when two rows resolve to it.
                Service owner = serviceManager != null
                        ? serviceManager.services.findById(getLong(cursor, "service_id")) : null;
                if (owner != null && !section.services.contains(owner)) {
                    section.services.add(owner);
                }
            }
        } catch (Exception e) {
            // A query error is logged, and whatever was read before it is still returned.
            Timber.e(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        // The supplement count is read after the cursor is closed, from the newspaper_supplement
        // rows whose parent_cid is this cid.
        if (section != null) {
            section.supplementCount = countSupplements(db, cid);
        }
        return section;
    }

    public CatalogSection findNewspaper(Service service, String cid) {
        return findSection(service, cid);
    }

    /** The title with this cid in any catalog, read on subscription; fails when no catalog has it. */
    public Single<CatalogSection> findByCid(String cid) {
        // The lookup runs on subscription, on the subscriber's thread; an unknown cid becomes the
        // Single's NoSuchElementException error, because a Single cannot emit null.
        return Single.fromCallable(() -> {
            CatalogSection section = findSection(null, cid);
            if (section == null) {
                throw new java.util.NoSuchElementException("No catalog title " + cid);
            }
            return section;
        });
    }

    /**
     * The title with this cid in any catalog, read on an I/O thread and held in a ClickedFlag
     * whose value is null when no catalog has it.
     */
    public Single<ClickedFlag<CatalogSection>> getNewspaper(String cid) {
        // The ClickedFlag wrapper lets an unknown cid emit a value with null inside instead of an
        // error. Unlike findByCid, the read runs on an I/O thread.
        return Single.fromCallable(() -> new ClickedFlag<>(findSection(null, cid)))
                .subscribeOn(Schedulers.io());
    }

    /** The title of the cid in the service's catalog (any service for null), or null. */
    public CatalogSection getNewspaper(Service service, String cid) {
        return findSection(service, cid);
    }

    /** Same as {@link #getNewspaper(String)}. */
    public Single<ClickedFlag<CatalogSection>> loadPublication(String cid) {
        return getNewspaper(cid);
    }

    /** The catalog of the current service (kept by CatalogRegistry), read on subscription; empty without a service. */
    public io.reactivex.Maybe<Catalog> load() {
        // Maybe.fromCallable completes empty when the registry returns null, so subscribers see no
        // catalog rather than an error.
        return io.reactivex.Maybe.fromCallable(() -> app.catalog2.CatalogRegistry.get(serviceManager.getCurrentService()));
    }

    /** The titles the filter selects, read on subscription. */
    public Single<List<CatalogSection>> getNewspapers(NewspaperFilter filter) {
        return Single.fromCallable(() -> loadSections(filter));
    }

    /** The titles the filter selects, one per cid, in title order. */
    public List<CatalogSection> loadSections(NewspaperFilter filter) {
        // The LinkedHashMap keeps the cursor's name order while the first row of each cid wins.
        // For example, rows (A, service 2), (b, service 1), (b, service 2) give [A, b from service
        // 1].
        Map<String, CatalogSection> result = new LinkedHashMap<>();
        Cursor cursor = query(filter, "name COLLATE NOCASE");
        // query returns null without a database or when the query fails; the result is then empty.
        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    String cid = getString(cursor, "cid");
                    if (cid != null && !result.containsKey(cid)) {
                        result.put(cid, read(cursor));
                    }
                }
            } finally {
                cursor.close();
            }
        }
        return new ArrayList<>(result.values());
    }

    /**
     * A cursor over the "newspapers" rows the filter selects (the filter's columns, or all), or
     * null without a database. The caller closes it.
     */
    public Cursor query(NewspaperFilter filter, String orderBy) {
        SQLiteDatabase db = databaseHelper.getDatabase();
        if (db == null) {
            return null;
        }
        // The "1=1" start lets every condition begin with " AND" whether or not one came before,
        // and a null filter selects every row.
        StringBuilder where = new StringBuilder("1=1");
        List<String> args = new ArrayList<>();
        if (filter != null) {
            if (filter.services != null && !filter.services.isEmpty()) {
                where.append(" AND service_id IN (");
                // One placeholder is written per service; for example, two services give
                // "service_id IN (?,?)" with both ids as arguments, so no value enters the SQL
                // text.
                for (int i = 0; i < filter.services.size(); i++) {
                    where.append(i == 0 ? "?" : ",?");
                    args.add(String.valueOf(filter.services.get(i).id));
                }
                where.append(")");
            }
            // cid and cidList are both applied when set, so a row must satisfy both conditions.
            if (filter.cid != null) {
                where.append(" AND cid=?");
                args.add(filter.cid);
            }
            if (filter.cidList != null && !filter.cidList.isEmpty()) {
                where.append(" AND cid IN (");
                for (int i = 0; i < filter.cidList.size(); i++) {
                    where.append(i == 0 ? "?" : ",?");
                    args.add(filter.cidList.get(i));
                }
                where.append(")");
            }
            // Only Favorites mode adds a condition here; every other mode leaves the rows
            // unnarrowed.
            if (filter.mode == NewspaperFilter.Mode.Favorites) {
                where.append(" AND is_favorite=1");
            }
            if (filter.searchQuery != null && !filter.searchQuery.isEmpty()) {
                where.append(" AND (name LIKE ? OR title LIKE ?)");
                // The search text is wrapped in % on both sides and bound twice, once for name and
                // once for title, so a match in either column selects the row.
                String like = "%" + filter.searchQuery + "%";
                args.add(like);
                args.add(like);
            }
            if (filter.language != null) {
                where.append(" AND language=?");
                args.add(filter.language);
            }
            // Types are stored as enum ordinals, and an explicit type wins over contentType.
            // contentType's name must match a CatalogSection.Type constant, or valueOf throws
            // before the query runs, outside the try below.
            if (filter.type != null) {
                where.append(" AND type=?");
                args.add(String.valueOf(filter.type.ordinal()));
            } else if (filter.contentType != null) {
                where.append(" AND type=?");
                args.add(String.valueOf(CatalogSection.Type.valueOf(filter.contentType.name()).ordinal()));
            }
            // Country and category conditions go through the link tables and match on cid alone.
            if (filter.country != null && filter.country.isoCode != null) {
                where.append(" AND cid IN (SELECT newspaper_cid FROM newspapers_to_countries WHERE country_iso_code=?)");
                args.add(filter.country.isoCode);
            }
            // A region takes the place of the category, so the two are never applied together.
            Category category = filter.region != null ? filter.region : filter.category;
            if (category != null) {
                where.append(" AND cid IN (SELECT newspaper_cid FROM newspapers_to_categories WHERE category_name=?)");
                args.add(category.name);
            }
        }
        // The filter's columns limit what read can fill; null selects every column.
        String[] columns = filter != null ? filter.columns : null;
        try {
            return db.query(TABLE, columns, where.toString(), args.toArray(new String[0]), null, null, orderBy);
        } catch (Exception e) {
            Timber.e(e);
            return null;
        }
    }

    /**
     * Categories of the filter's services. With regions: the sub-categories of the filter's region
     * (of its country when no region is set); otherwise the categories that hold at least one of
     * the listed titles, only the top-level ones when topLevelOnly is set.
     */
    public List<Category> getCategories(NewspaperFilter filter, boolean regions, boolean topLevelOnly) {
        // Every early exit and error path returns this same list, empty or partly filled, never
        // null.
        List<Category> result = new ArrayList<>();
        SQLiteDatabase db = databaseHelper.getDatabase();
        if (db == null) {
            return result;
        }
        StringBuilder where = new StringBuilder("1=1");
        List<String> args = new ArrayList<>();
        if (filter != null && filter.services != null && !filter.services.isEmpty()) {
            where.append(" AND service_id IN (");
            for (int i = 0; i < filter.services.size(); i++) {
                where.append(i == 0 ? "?" : ",?");
                args.add(String.valueOf(filter.services.get(i).id));
            }
            where.append(")");
        }
        if (regions) {
            // The parent is the region's name, else the country's name; for example, a country
            // "Canada" with no region lists the categories whose parent_name is "Canada". With
            // neither set, the result is empty.
            String parent = filter == null ? null
                    : filter.region != null ? filter.region.name
                    : filter.country != null ? filter.country.name : null;
            if (parent == null) {
                return result;
            }
            where.append(" AND parent_name=?");
            args.add(parent);
        } else {
            where.append(" AND name IN (SELECT category_name FROM newspapers_to_categories)");
            if (topLevelOnly) {
                where.append(" AND parent_name IS NULL");
            }
        }
        Cursor cursor = null;
        try {
            cursor = db.query("categories", null, where.toString(), args.toArray(new String[0]),
                    null, null, "category_order");
            while (cursor.moveToNext()) {
                Category category = new Category(getString(cursor, "id"), getString(cursor, "name"));
                String displayName = getString(cursor, "display_name");
                if (displayName != null) {
                    category.displayName = displayName;
                }
                String slug = getString(cursor, "slug");
                if (slug != null) {
                    category.slug = slug;
                }
                // order is the stored category_order, which is also the sort key; position is the
                // index in this result, 0, 1, 2 and so on after sorting.
                category.order = (int) getLong(cursor, "category_order");
                category.position = result.size();
                category.serviceId = getLong(cursor, "service_id");
                result.add(category);
            }
        } catch (Exception e) {
            Timber.e(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return result;
    }

    /** The catalog's title lists (the "newspaper_group" rows). */
    public List<CatalogEntry> getLists(NewspaperFilter filter) {
        SQLiteDatabase db = databaseHelper.getDatabase();
        if (db == null) {
            return new ArrayList<>();
        }
        Cursor cursor = null;
        try {
            // When the query fails, cursor stays null and is still handed to
            // NewspaperGroupTable.readAll.
            cursor = db.query("newspaper_group", null, null, null, null, null, null);
        } catch (Exception e) {
            Timber.e(e);
        }
        return new NewspaperGroupTable(databaseHelper).readAll(cursor);
    }

    /** The titles of the catalog's lists that the filter also selects. */
    public List<CatalogSection> getFeatured(NewspaperFilter filter) {
        // Cids are collected from all lists in order and deduplicated by their string form; for
        // example, lists [1, 2] and [2, 3] give ["1", "2", "3"].
        List<String> cids = new ArrayList<>();
        for (CatalogEntry entry : getLists(filter)) {
            if (entry.ids != null) {
                for (Object id : entry.ids) {
                    if (id != null && !cids.contains(String.valueOf(id))) {
                        cids.add(String.valueOf(id));
                    }
                }
            }
        }
        // Without any listed cid this returns early, since an empty cidList would not narrow the
        // query at all.
        if (cids.isEmpty()) {
            return new ArrayList<>();
        }
        // The cid list is set on the filter's clone, or on a new filter, not on the passed one;
        // the filter's other conditions still apply.
        NewspaperFilter featured = filter != null ? filter.clone() : new NewspaperFilter();
        featured.cidList = cids;
        return loadSections(featured);
    }

    /**
     * Stores changed titles (their latest issue and layout details) over the rows with the same
     * cid, adds the titles no row holds yet, and returns the list.
     */
    public List<?> updateCatalog(List<?> sections) {
        SQLiteDatabase db = databaseHelper.getDatabase();
        if (db == null || sections == null) {
            return sections;
        }
        // All rows share one transaction. If any step throws, setTransactionSuccessful is skipped,
        // endTransaction rolls back the whole batch, and the list is still returned as given.
        try {
            db.beginTransaction();
            for (Object item : sections) {
                if (!(item instanceof CatalogSection)) {
                    continue;
                }
                CatalogSection section = (CatalogSection) item;
                ContentValues values = new ContentValues();
                // issueDate wins over latestIssueDate. Dates are stored as epoch milliseconds,
                // which read turns back into Date values.
                Date latest = section.issueDate != null ? section.issueDate : section.latestIssueDate;
                if (latest != null) {
                    values.put("date_latest", latest.getTime());
                }
                if (section.activationDate != null) {
                    values.put("date_activated", section.activationDate.getTime());
                }
                values.put("expunge_version", section.expungeId);
                values.put("layout_version", section.layoutVersion);
                values.put("radio_disabled", section.soundDisabled ? 1 : 0);
                values.put("issue_version", section.issueVersion);
                // The size is written only when both sides are positive, so a zero width or height
                // keeps the stored size.
                if (section.width > 0 && section.height > 0) {
                    values.put("width", section.width);
                    values.put("height", section.height);
                }
                // A null name, language or country leaves the stored value untouched on update.
                if (section.name != null) values.put("name", section.name);
                if (section.language != null) values.put("language", section.language);
                if (section.countryIsoCode != null) values.put("country_iso_code", section.countryIsoCode);
                // The update matches the cid in every service and returns the number of rows
                // changed; 0 means no service holds the cid, so the title is inserted.
                if (db.update(TABLE, values, "cid=?", new String[]{section.cid}) == 0) {
                    // A title no row holds yet is added to its service's catalog, with its country.
                    values.put("service_id", section.serviceId);
                    values.put("cid", section.cid);
                    // The type is stored as its ordinal, which read maps back by index into
                    // CatalogSection.Type.
                    values.put("type", section.type.ordinal());
                    db.insert(TABLE, null, values);
                    if (section.countryIsoCode != null) {
                        ContentValues country = new ContentValues();
                        country.put("newspaper_service_id", section.serviceId);
                        country.put("newspaper_cid", section.cid);
                        country.put("country_iso_code", section.countryIsoCode);
                        db.insert("newspapers_to_countries", null, country);
                    }
                    if (section.categoryName != null) {
                        // Links the new title to its category at order 0.
                        new NewspaperCategoryTable().insert(db, section.serviceId, section.categoryName, 0, section.cid);
                    }
                }
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            Timber.e(e);
        } finally {
            try {
                // endTransaction has its own try so that a failure while ending is logged rather
                // than thrown to the caller.
                db.endTransaction();
            } catch (Exception e) {
                Timber.e(e);
            }
        }
        return sections;
    }

    /**
     * Marks the title as one of "my newspapers" (add) or not, in the given service's catalog or in
     * all when service is null.
     */
    public void setMyNewspaper(String cid, Service service, boolean add) {
        SQLiteDatabase db = databaseHelper.getDatabase();
        if (db == null || cid == null) {
            return;
        }
        ContentValues values = new ContentValues();
        // The flag is stored as 1 or 0, which the Favorites condition in query matches with
        // is_favorite=1.
        values.put("is_favorite", add ? 1 : 0);
        try {
            if (service != null) {
                db.update(TABLE, values, "cid=? AND service_id=?", new String[]{cid, String.valueOf(service.id)});
            } else {
                db.update(TABLE, values, "cid=?", new String[]{cid});
            }
        } catch (Exception e) {
            Timber.e(e);
        }
    }

    private static int countSupplements(SQLiteDatabase db, String cid) {
        Cursor cursor = null;
        try {
            cursor = db.rawQuery("SELECT COUNT(*) FROM newspaper_supplement WHERE parent_cid=?", new String[]{cid});
            // A count with no result row gives 0, the same as a failed query.
            return cursor.moveToFirst() ? cursor.getInt(0) : 0;
        } catch (Exception e) {
            Timber.e(e);
            return 0;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /** A section from the current row of a "newspapers" cursor (missing columns stay unset). */
    public static CatalogSection read(Cursor cursor) {
        CatalogSection section = new CatalogSection();
        section.cid = getString(cursor, "cid");
        section.serviceId = getLong(cursor, "service_id");
        section.name = getString(cursor, "name");
        section.title = getString(cursor, "title");
        section.slug = getString(cursor, "slug");
        section.language = getString(cursor, "language");
        section.countryIsoCode = getString(cursor, "country_iso_code");
        int type = (int) getLong(cursor, "type");
        CatalogSection.Type[] types = CatalogSection.Type.values();
        // An ordinal outside the enum's range, including a negative one, falls back to Newspaper
        // instead of throwing.
        section.type = type >= 0 && type < types.length ? types[type] : CatalogSection.Type.Newspaper;
        long latest = getLong(cursor, "date_latest");
        // A date of 0 or less leaves both date fields null; otherwise the same Date fills both
        // issueDate and latestIssueDate.
        if (latest > 0) {
            section.issueDate = new Date(latest);
            section.latestIssueDate = section.issueDate;
        }
        long activated = getLong(cursor, "date_activated");
        if (activated > 0) {
            section.activationDate = new Date(activated);
        }
        section.expungeId = (int) getLong(cursor, "expunge_version");
        section.layoutVersion = (int) getLong(cursor, "layout_version");
        section.soundDisabled = getLong(cursor, "radio_disabled") != 0;
        section.issueVersion = (int) getLong(cursor, "issue_version");
        section.issueCount = (int) getLong(cursor, "issue_count");
        section.width = (int) getLong(cursor, "width");
        section.height = (int) getLong(cursor, "height");
        section.previewWidth = (int) getLong(cursor, "preview_width");
        section.previewHeight = (int) getLong(cursor, "preview_height");
        // A cursor without an "enabled" column counts the title as enabled; with the column, 0
        // disables it.
        section.enabled = cursor.getColumnIndex("enabled") < 0 || getLong(cursor, "enabled") != 0;
        section.isFavorite = getLong(cursor, "is_favorite") != 0;
        section.favoriteId = getString(cursor, "favorite_id");
        return section;
    }
}
