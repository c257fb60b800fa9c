/*
 * Records which parent newspapers a supplement belongs to in the newspaper_supplement table: one
 * row per supplement cid and parent cid pair, tagged with a service id. Rows can be added one at a
 * time with exceptions logged, or in bulk for one supplement and many parents. All rows of a
 * service can also be deleted, and the index statements cover service, cid and parent cid.
 */
package app.data;

import android.content.ContentValues;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import logging.Log2;

import java.util.Collection;

public final class NewspaperSupplementTable {

    public static final String[] indexStatements = {
            "CREATE INDEX newspaper_supplement_idx_by_service_id ON newspaper_supplement(service_id);",
            "CREATE INDEX newspaper_supplement_idx_by_cid ON newspaper_supplement(cid);",
            "CREATE INDEX newspaper_supplement_idx_by_parent_cid ON newspaper_supplement(parent_cid);"
    };

    public static void deleteByService(SQLiteDatabase db, long serviceId) {
        db.delete("newspaper_supplement", "service_id=" + serviceId, null);
    }

    public static void insert(SQLiteDatabase db, long serviceId, String parentCid, String cid) {
        ContentValues cv = new ContentValues();
        cv.put("cid", cid);
        cv.put("parent_cid", parentCid);
        cv.put("service_id", serviceId);
        try {
            db.insert("newspaper_supplement", null, cv);
        } catch (Exception e) {
            Log2.report(e);
        }
    }

    /**
     * Writes one row per parent, all sharing cid and serviceId, e.g. parents p1 and p2 give rows
     * (p1, cid) and (p2, cid). An empty collection writes nothing, and the helper is closed in
     * finally.
     */
    public static void insertAll(SQLiteDatabase db, String cid, long serviceId, Collection<String> parents) {
        DatabaseUtils.InsertHelper h = new DatabaseUtils.InsertHelper(db, "newspaper_supplement");
        final int sServiceId = h.getColumnIndex("service_id");
        final int sParentCid = h.getColumnIndex("parent_cid");
        final int sCid = h.getColumnIndex("cid");
        try {
            for (String parentCid : parents) {
                h.prepareForInsert();

                h.bind(sServiceId, serviceId);
                h.bind(sParentCid, parentCid);
                h.bind(sCid, cid);

                h.execute();
            }
        } finally {
            h.close();
        }
    }

}
