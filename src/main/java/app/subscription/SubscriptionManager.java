/*
 * Static hub for subscription state. It takes its dao, order client, service manager and settings
 * from AppContainer when the class loads, and holds a BehaviorSubject that starts with an empty
 * Resource. refreshAsync cancels and optionally re-adds an order on a pool thread and reports to a
 * callback on the main thread. observeSubscriptions runs SubscriptionSync on the io scheduler.
 * Both paths compare the rows before and after to update the settings flags, and both post a
 * SubscriptionsEvent.
 */
package app.subscription;

import android.database.Cursor;
import android.os.AsyncTask;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.ServiceManager;
import com.evsanor.pressreader.android.core.net.exception.ResponseException;

import config.Settings;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

import app.di.AppContainer;

import app.event.SubscriptionsEvent;

import handlers.MainHandler;

import app.ui2.Resource;

import app.data.QueryHelper;
import app.model.PreferenceItem;
import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.BehaviorSubject;
import timber.log.Timber;

public final class SubscriptionManager {
    public static SubscriptionDao dao = new SubscriptionDao(AppContainer.getInstance().databaseHelper);
    public static OrderClient orderClient = new OrderClient();
    public static ServiceManager serviceManager = AppContainer.getInstance().getServiceManager();
    public static Settings settings = AppContainer.getInstance().getSettings();
    public static BehaviorSubject<Resource<List<PreferenceItem>>> subject = BehaviorSubject.createDefault(new Resource.EmptyResource<>());

    /**
     * Returns true once deleteOrder returns, even if the local row delete fails, because that
     * failure is only logged. The row is removed by id. When removeSupplements is set, a full
     * resync is started and not awaited, and its result is discarded.
     */
    public static boolean cancelOrder(PreferenceItem item, boolean removeSupplements, boolean keep) {
        try {
            Service service = serviceManager.getService(item.serviceName);
            orderClient.deleteOrder(service, item.id, item.cid, removeSupplements, keep);
            try {
                dao.helper.getDatabase().delete("subscriptions", "id = " + item.id, null);
            } catch (Exception e) {
                Timber.e(e);
            }
            if (removeSupplements) {
                observeSubscriptions().subscribe(items -> { }, error -> Timber.e(error));
            }
            return true;
        } catch (Exception e) {
            Timber.e(e);
            return false;
        }
    }

    public static void refreshAsync(String CID, boolean removeSubscription, boolean addSubscription, boolean supplements, Service service, SyncCallback callback) {
        AsyncTask<Void, Void, String> asyncTask = new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... params) {
                // Posting RefreshTask first makes the subject re-emit on the main thread before
                // the slow work begins.
                MainHandler.getInstance().post(RefreshTask.INSTANCE);
                // The snapshot is taken before any change, so updateSyncState can see a move from
                // no rows to some rows.
                List<PreferenceItem> oldSubscriptions = loadSubscriptions();
                PreferenceItem subscription = findSubscription(CID, service);
                if (subscription != null) {
                    // The cancel result is ignored. removeSubscription is passed as
                    // removeSupplements, and keep is always false.
                    cancelOrder(subscription, removeSubscription, false);
                }
                if (addSubscription) {
                    try {
                        orderClient.addOrder(CID, supplements, service);
                    } catch (ResponseException e) {
                        Timber.e(e);
                        return e.getMessage();
                    }
                }
                // addOrder has already run a full sync, so these rows reflect the server after an
                // add.
                List<PreferenceItem> newSubscriptions = loadSubscriptions();
                updateSyncState(oldSubscriptions, newSubscriptions);
                MainHandler.getInstance().post(new SubscriptionsEvent(newSubscriptions, 1));
                return null;
            }

            @Override
            protected void onPostExecute(String error) {
                if (error == null) {
                    callback.onSuccess();
                } else {
                    callback.onError(error);
                }
            }
        };
        Executor executorOnExecutor = AsyncTask.THREAD_POOL_EXECUTOR;
        // THREAD_POOL_EXECUTOR lets this run in parallel with other AsyncTasks instead of waiting
        // in the default serial queue.
        asyncTask.executeOnExecutor(executorOnExecutor, new Void[0]);
    }

    public static Single<List<PreferenceItem>> observeSubscriptions() {
        return Single.fromCallable(SubscriptionSync.INSTANCE).subscribeOn(Schedulers.io());
    }

    /**
     * A null service gives a null cursor, so the method returns null. If several rows match the
     * CID and service name, the first one wins.
     */
    public static PreferenceItem findSubscription(String cid, Service service) {
        List<PreferenceItem> iterable = readSubscriptions(service == null ? null
                : QueryHelper.query(dao.helper.getDatabase(), "subscriptions", null, "CID=? AND SERVICE_NAME=?",
                new String[]{cid, service.getName()}, null));
        if ((iterable != null && !iterable.isEmpty())) {
            return iterable.get(0);
        } else {
            return null;
        }
    }

    public static List<PreferenceItem> loadSubscriptions() {
        return readSubscriptions(QueryHelper.query(dao.helper.getDatabase(), "subscriptions", null, null, null, null));
    }

    public static List<PreferenceItem> readSubscriptions(Cursor cursor) {
        // A null cursor gives null, not an empty list. Every non-null cursor is closed in the
        // finally block, even if reading a row throws.
        if (cursor == null) return null;
        try {
            int idIndex = cursor.getColumnIndex("id");
            int nameIndex = cursor.getColumnIndex("service_name");
            int cidIndex = cursor.getColumnIndex("cid");
            int titleIndex = cursor.getColumnIndex("title");
            int countryIndex = cursor.getColumnIndex("country");
            int languageIndex = cursor.getColumnIndex("language");
            ArrayList result = new ArrayList();
            while (cursor.moveToNext()) {
                result.add(new PreferenceItem(cursor.getLong(idIndex), cursor.getString(nameIndex), cursor.getString(cidIndex), cursor.getString(titleIndex), cursor.getString(countryIndex), cursor.getString(languageIndex)));
            }
            return result;
        } finally {
            cursor.close();
        }
    }

    /**
     * Only two transitions touch the settings. For example, old 3 and new 0 sets false; old 0 and
     * new 2 sets true; old 1 and new 2 changes nothing.
     */
    public static void updateSyncState(List<PreferenceItem> oldSubscriptions, List<PreferenceItem> newSubscriptions) {
        if (newSubscriptions.isEmpty()) {
            settings.setHasSubscriptions(false, false);
        } else if (oldSubscriptions.isEmpty() && !newSubscriptions.isEmpty()) {
            settings.setHasSubscriptions(true, false);
        }
    }

    /**
     * Both methods are called from onPostExecute, so they run on the main thread.
     */
    public interface SyncCallback {
        void onError(String message);

        void onSuccess();
    }
}
