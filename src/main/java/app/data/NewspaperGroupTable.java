/*
 * Stores and reads newspaper groups, where each row holds a long, an int, a name and a JSON array
 * of cids. insert writes through the injected database helper, readAll turns a cursor back into
 * entries and closes it, and deleteByService removes a service's rows. Both methods pair
 * service_id with timestamp and min_items with version, so this mapping must be changed in both
 * places together.
 */
package app.data;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import app.catalog2.CatalogEntry;
import app.ui2.DatabaseHelper;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public final class NewspaperGroupTable extends QueryHelper {

    public static final String[] indexStatements = {
            "CREATE INDEX newspaper_group_idx_by_service_id ON newspaper_group(service_id);",
            "CREATE INDEX newspaper_group_idx_by_name ON newspaper_group(name);"
    };

    public final DatabaseHelper dbHelper;

    public NewspaperGroupTable(DatabaseHelper dbHelper) {
        this.dbHelper = dbHelper;
    }

    public static void deleteByService(SQLiteDatabase db, long serviceId) {
        db.delete("newspaper_group", "service_id=" + serviceId, null);
    }

    public final void insert(CatalogEntry entry) {
        ContentValues cv = new ContentValues();
        cv.put("service_id", entry.timestamp);
        cv.put("min_items", entry.version);
        cv.put("name", entry.name);
        // Gson writes ids as a JSON array, e.g. ids a and b become the text ["a","b"].
        cv.put("cids", new Gson().toJson(entry.ids));
        dbHelper.getDatabase().insert("newspaper_group", null, cv);
    }

    /**
     * A null cursor yields an empty list; otherwise the cursor is always closed, even if reading
     * throws.
     */
    public final List<CatalogEntry> readAll(Cursor c) {
        List<CatalogEntry> entries = new ArrayList<>();
        if (c != null) {
            try {
                final int sServiceId = c.getColumnIndex("service_id");
                final int sMinItems = c.getColumnIndex("min_items");
                final int sName = c.getColumnIndex("name");
                final int sCids = c.getColumnIndex("cids");
                while (c.moveToNext()) {
                    CatalogEntry entry = new CatalogEntry();
                    entry.timestamp = c.getLong(sServiceId);
                    entry.version = c.getInt(sMinItems);
                    entry.name = c.getString(sName);
                    String json = c.getString(sCids);
                    if (!TextUtils.isEmpty(json)) {
                        // Deserialized into a raw List, so Gson picks element types itself. Rows
                        // whose cids text is empty, or decodes to null or an empty list, are
                        // dropped; "[]" is one example.
                        entry.ids = new Gson().fromJson(json, List.class);
                        if (entry.ids != null && !entry.ids.isEmpty()) {
                            entries.add(entry);
                        }
                    }
                }
            } finally {
                c.close();
            }
        }
        return entries;
    }

}
