/*
 * Maintains the link table between newspapers and categories, where each row ties a newspaper cid
 * and service id to a category name and an order value. Links can be added singly with failures
 * logged, or through a caller-owned insert helper that also links every ancestor category, and all
 * links of a service can be deleted at once.
 */
package app.data;

import android.content.ContentValues;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import app.catalog2.Category;

import com.evsanor.pressreader.android.core.catalog.CatalogSection;

import logging.Log2;

public final class NewspaperCategoryTable extends QueryHelper {

    public static final String[] indexStatements = {
            "CREATE INDEX newspapers_to_categories_idx_catalog_by_newspaper_cid ON newspapers_to_categories(newspaper_cid);",
            "CREATE INDEX newspapers_to_categories_idx_by_category_name ON newspapers_to_categories(category_name);"
    };

    public final void deleteByService(SQLiteDatabase db, long serviceId) {
        db.delete("newspapers_to_categories", "newspaper_service_id=" + serviceId, null);
    }

    /**
     * The categoryOrder argument is stored in the newspaper_order column; exceptions thrown by the
     * insert are reported and swallowed.
     */
    public final void insert(SQLiteDatabase db, Long serviceId, String categoryName, Integer categoryOrder, String cid) {
        ContentValues cv = new ContentValues();
        cv.put("newspaper_cid", cid);
        cv.put("category_name", categoryName);
        cv.put("newspaper_order", categoryOrder);
        cv.put("newspaper_service_id", serviceId);

        try {
            db.insert("newspapers_to_categories", null, cv);
        } catch (Exception e) {
            Log2.report(e);
        }
    }

    // links the newspaper to the category and to each of its ancestors
    public final void insertRecursive(DatabaseUtils.InsertHelper h, int sServiceId, int sCid, int sCName, int sCOrder, CatalogSection np, Category cat) {
        // The caller owns h and its column indexes and must close it. Each level binds that
        // level's own order, e.g. a paper in "Tennis" under "Sport" gets two rows, one with
        // Tennis's order and one with Sport's.
        h.prepareForInsert();

        h.bind(sServiceId, np.serviceId);
        h.bind(sCid, np.cid);
        h.bind(sCName, cat.name);
        h.bind(sCOrder, cat.order);

        h.execute();

        if (cat.parent != null) {
            insertRecursive(h, sServiceId, sCid, sCName, sCOrder, np, cat.parent);
        }
    }
}
