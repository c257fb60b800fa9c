package app.db;

import android.database.sqlite.SQLiteDatabase;

/**
 * The "my_library_recent_orders" table: the recently read issues of each service (cid, issue
 * date and page size); app.catalog2.SaveRecentlyReadFunction replaces a service's rows.
 */
public final class RecentOrdersTable {

    /** Deletes every recently read issue of the service. */
    public static void deleteByService(SQLiteDatabase db, long serviceId) {
        db.delete("my_library_recent_orders", "service_id=?", new String[]{String.valueOf(serviceId)});
    }
}
