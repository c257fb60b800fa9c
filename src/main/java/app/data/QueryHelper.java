/*
 * Base class for the table helpers, offering two query entry points that return a cursor or null
 * and log any query slower than 100 ms along with its SQL or table, selection and parameters.
 */
package app.data;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.di.AppContainer;

import logging.Log2;

import java.util.Arrays;

public abstract class QueryHelper {
    /**
     * Returns null when db is null or the query throws; otherwise the caller owns the cursor and
     * must close it. Group-by and having are always null.
     */
    public static Cursor query(SQLiteDatabase db, String tableName, String[] columns, String selection, String[] params, String orderBy) {
        if (db == null) {
            return null;
        }
        long t0 = System.currentTimeMillis();
        Cursor cursor = null;
        try {
            cursor = db.query(tableName, columns, selection, params, null, null, orderBy);
        } catch (Exception e) {
            Log2.report(e);
        } finally {
            long dt = System.currentTimeMillis() - t0;
            // Only queries above 100 ms are logged, e.g. 250 ms produces a "SQL QUERY" entry while
            // 80 ms produces none.
            if (dt > 100) {
                Log2.sink.begin("SQL QUERY");
                Log2.sink.message("Took: " + dt + "ms\n from " + tableName + " where " + selection + "\nParams: " + Arrays.toString(params));
            }
        }
        return cursor;
    }

    /**
     * Uses the app-wide database. Timing starts before the database is fetched, so lookup time
     * counts toward the 100 ms threshold.
     */
    public static Cursor rawQuery(String sql, String[] params) {
        long t0 = System.currentTimeMillis();
        Cursor cursor = null;
        SQLiteDatabase db = AppContainer.getInstance().databaseHelper.getDatabase();
        if (db == null) {
            return null;
        }
        try {
            cursor = db.rawQuery(sql, params);
        } catch (Exception e) {
            Log2.report(e);
        } finally {
            long dt = System.currentTimeMillis() - t0;
            if (dt > 100) {
                Log2.sink.begin("SQL QUERY");
                Log2.sink.message("Took: " + dt + "ms\n" + sql + "\nParams: " + Arrays.toString(params));
            }
        }
        return cursor;
    }
}
