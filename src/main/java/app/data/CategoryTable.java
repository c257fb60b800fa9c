/*
 * Writes catalog categories into the categories table, either in bulk through one reused insert
 * helper or one row at a time, and deletes every category of a service. A category's parent is
 * stored by name in parent_name, so a hierarchy becomes flat rows that point upward by name; the
 * index statement supports lookups by name.
 */
package app.data;

import android.content.ContentValues;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import app.catalog2.Category;

import logging.Log2;

import java.util.Collection;

public final class CategoryTable extends QueryHelper {

    public static final String[] indexStatements = {
            "CREATE INDEX categories_idx_by_name ON categories(name);"
    };

    /**
     * Column indexes are looked up once before the loop and reused for every row, and the helper
     * is closed in finally even when a bind or insert throws.
     */
    public static void insertAll(SQLiteDatabase db, Collection<Category> categories) {
        DatabaseUtils.InsertHelper h = new DatabaseUtils.InsertHelper(db, "categories");
        final int sServiceId = h.getColumnIndex("service_id");
        final int sCatId = h.getColumnIndex("id");
        final int sName = h.getColumnIndex("name");
        final int sDisplayName = h.getColumnIndex("display_name");
        final int sSlug = h.getColumnIndex("slug");
        final int sParentName = h.getColumnIndex("parent_name");
        final int sOrder = h.getColumnIndex("category_order");
        try {
            for (Category cat : categories) {
                // Clears the previous row's bindings so no value carries over into this row.
                h.prepareForInsert();

                h.bind(sServiceId, cat.serviceId);
                h.bind(sCatId, cat.id);
                h.bind(sName, cat.name);
                h.bind(sDisplayName, cat.displayName);
                h.bind(sSlug, cat.slug);
                // Root categories store null; a child of a category named "news" stores "news".
                h.bind(sParentName, cat.parent != null ? cat.parent.name : null);
                h.bind(sOrder, cat.order);

                h.execute();
            }
        } finally {
            h.close();
        }
    }

    public static void insert(SQLiteDatabase db, Category cat, int categoryOrder) {
        ContentValues cv = new ContentValues();
        cv.put("service_id", cat.serviceId);
        cv.put("id", cat.id);
        cv.put("name", cat.name);
        cv.put("display_name", cat.displayName);
        cv.put("slug", cat.slug);
        cv.put("parent_name", cat.parent != null ? cat.parent.name : null);
        // Unlike insertAll, the order comes from the argument rather than from cat.order.
        cv.put("category_order", categoryOrder);

        try {
            db.insert("categories", null, cv);
        } catch (Exception e) {
            Log2.report(e);
        }
    }

    public static void deleteByService(SQLiteDatabase db, long serviceId) {
        db.delete("categories", "service_id=?", new String[]{String.valueOf(serviceId)});
    }
}
