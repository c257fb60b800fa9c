/*
 * Kind 0 writes the recently read list for the held Catalog's service into the local database,
 * replacing that service's earlier rows, and emits true. Other kinds pass the value to the held
 * Function1 and return the SingleSource it gives.
 */
package app.catalog2;

import android.database.DatabaseUtils.InsertHelper;
import android.database.sqlite.SQLiteDatabase;

import app.db.RecentOrdersTable;
import app.di.AppContainer;

import com.evsanor.pressreader.android.core.catalog.Catalog;
import com.evsanor.pressreader.android.core.catalog.data.model.RecentlyReadDto;

import java.util.List;

import io.reactivex.SingleSource;
import io.reactivex.functions.Function;

import kotlin.jvm.functions.Function1;

import timber.log.Timber;

public final class SaveRecentlyReadFunction implements Function {
    public final int kind;
    public final Object arg;

    @Override
    public final Object apply(Object value) {
        switch (kind) {
            case 0:
                Catalog catalog = (Catalog) arg;
                List list = (List) value;
                long serviceId = catalog.service.id;
                SQLiteDatabase db = AppContainer.getInstance().databaseHelper.getDatabase();

                try {
                    // The delete and all inserts share one transaction. Unless
                    // setTransactionSuccessful is reached, endTransaction rolls back, so a failing
                    // row leaves the previous rows in place instead of a half-written table.
                    db.beginTransaction();
                    // Replace the stored recent orders of this service with the new list
                    RecentOrdersTable.deleteByService(db, serviceId);
                    // InsertHelper reuses one compiled insert for every row. Column indexes are
                    // looked up once, before the loop.
                    InsertHelper helper = new InsertHelper(db, "my_library_recent_orders");

                    try {
                        int serviceIndex = helper.getColumnIndex("service_id");
                        int cidIndex = helper.getColumnIndex("CID");
                        int dateIndex = helper.getColumnIndex("issue_date");
                        int widthIndex = helper.getColumnIndex("width");
                        int heightIndex = helper.getColumnIndex("height");

                        for (Object t : list) {
                            // A null last read date, width or height throws here. The outer catch
                            // then sees the exception and the whole batch rolls back.
                            RecentlyReadDto dto = (RecentlyReadDto) t;
                            helper.prepareForInsert();
                            helper.bind(serviceIndex, serviceId);
                            helper.bind(cidIndex, dto.getCid());
                            // Dates are stored as epoch milliseconds.
                            helper.bind(dateIndex, dto.getLastReadDate().getTime());
                            helper.bind(widthIndex, dto.getWidth().intValue());
                            helper.bind(heightIndex, dto.getHeight().intValue());
                            helper.execute();
                        }
                    } finally {
                        // Closing in finally releases the statement even when a row fails, before
                        // the outer catch logs the error.
                        helper.close();
                    }

                    db.setTransactionSuccessful();
                } catch (Exception e) {
                    // Errors are logged, not rethrown, so the stream still emits true after a
                    // rollback.
                    Timber.e(e);
                } finally {
                    db.endTransaction();
                }

                return Boolean.TRUE;
            default:
                final Function1 function = (Function1) this.arg;
                return (SingleSource) function.invoke(value);
        }
    }

    public SaveRecentlyReadFunction(Object arg, int kind) {
        this.kind = kind;
        this.arg = arg;
    }
}
