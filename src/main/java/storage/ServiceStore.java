package storage;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.evsanor.pressreader.android.core.Service;

import app.di.AppContainer;
import logging.Log2;

/**
 * Writes a service's account fields back to its row of the services table that ServiceManager
 * loads from, so changes survive a restart.
 */
public final class ServiceStore {

    private ServiceStore() {
    }

    /**
     * Stores the logon name, full name, photo URL, account number and base URL of the service's
     * row (found by its row id). A database that cannot be opened, or a failed write, is logged and
     * leaves the row unchanged.
     */
    public static void save(Service service) {
        if (service == null) {
            return;
        }
        try {
            SQLiteDatabase db = AppContainer.getInstance().getDatabaseHelper().getDatabase();
            if (db == null) {
                return;
            }
            ContentValues values = new ContentValues();
            values.put("logon_name", service.logonName);
            values.put("full_name", service.fullName);
            values.put("photo_url", service.photoUrl);
            values.put("account_number", service.accountNumber);
            // ServiceManager reads baseUrl from this column.
            values.put("online_view_url", service.baseUrl);
            db.update("services", values, "rowid = ?", new String[]{String.valueOf(service.id)});
        } catch (Exception e) {
            Log2.error(e);
        }
    }

    /** The same as {@link #save(Service)}. */
    public static void update(Service service) {
        save(service);
    }
}
