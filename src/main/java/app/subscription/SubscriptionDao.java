/*
 * Writes the local "subscriptions" table through DatabaseHelper. SubscriptionSync calls
 * deleteByService and then saveAll to replace one service's rows with freshly parsed items.
 */
package app.subscription;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.evsanor.pressreader.android.core.Service;

import java.util.List;

import app.data.QueryHelper;
import app.model.PreferenceItem;
import app.ui2.DatabaseHelper;
import timber.log.Timber;

public final class SubscriptionDao extends QueryHelper {
    public final DatabaseHelper helper;

    public SubscriptionDao(DatabaseHelper helper) {
        this.helper = helper;
    }

    public final void deleteByService(Service service) {
        helper.getDatabase().delete("subscriptions",  "service_name=?", new String[]{service.getName()});
    }

    /**
     * If an insert throws, the exception is logged, setTransactionSuccessful is skipped, and
     * endTransaction rolls back every row of this call. db.insert reports a conflict by returning
     * -1, not by throwing, so such a row is simply left out.
     */
    public final void saveAll(List<PreferenceItem> items) {
        SQLiteDatabase db = helper.getDatabase();
        try {
            db.beginTransaction();
            ContentValues values = new ContentValues();
            for (PreferenceItem item: items) {
                // One ContentValues is reused for every row; clearing it stops values from the
                // previous item from carrying over.
                values.clear();
                values.put("id", item.id);
                values.put("service_name", item.serviceName);
                values.put("cid", item.cid);
                values.put("title", item.title);
                values.put("country", item.country);
                values.put("language", item.language);
                db.insert("subscriptions", null, values);
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            Timber.e(e);
        } finally {
            db.endTransaction();
        }
    }
}
