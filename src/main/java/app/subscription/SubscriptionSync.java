/*
 * The Callable behind observeSubscriptions that refreshes the local table from every service. For
 * each service it sends "get-subscriptions" for all types, collects the items through
 * SubscriptionElementListener, and then replaces that service's rows. A service that fails is
 * logged and skipped, and the loop goes on. Afterwards it updates the settings flags from the
 * before and after lists, posts a SubscriptionsEvent and returns the new rows.
 */
package app.subscription;

import com.evsanor.pressreader.android.core.Service;

import app.catalog.ServiceRequest;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import handlers.MainHandler;

import app.event.SubscriptionsEvent;
import app.model.PreferenceItem;
import timber.log.Timber;

public final class SubscriptionSync implements Callable<List<PreferenceItem>> {
    public static final SubscriptionSync INSTANCE = new SubscriptionSync();

    @Override
    public final List<PreferenceItem> call() {
        MainHandler.getInstance().post(RefreshTask.INSTANCE);
        List<PreferenceItem> oldSubscriptions = SubscriptionManager.loadSubscriptions();
        for (Service service : (ArrayList<Service>) SubscriptionManager.serviceManager.getServices()) {
            try {
                // A new list for each service means that items from one service are never saved
                // under another.
                ArrayList result = new ArrayList();
                ServiceRequest serviceRequest = new ServiceRequest("get-subscriptions", false);
                serviceRequest.body = "<subscription-type>All</subscription-type>";
                serviceRequest.root.getChild("subscription").setStartElementListener(new SubscriptionElementListener(service, result));
                serviceRequest.executeWithTimeouts(service, null, 3000, 30000);
                // Old rows are deleted only after the request has succeeded, so a failed request
                // keeps the service's previous rows. The delete and the insert are not in one
                // shared transaction.
                SubscriptionManager.dao.deleteByService(service);
                SubscriptionManager.dao.saveAll(result);
            } catch (Exception e) {
                Timber.Forest logger = Timber.Forest;
                logger.tag("AutoDelivery");
                logger.e(e);
            }
        }
        // This re-reads every row, including the rows of services that failed above.
        List<PreferenceItem> newSubscriptions = SubscriptionManager.loadSubscriptions();
        SubscriptionManager.updateSyncState(oldSubscriptions, newSubscriptions);
        MainHandler.getInstance().post(new SubscriptionsEvent(newSubscriptions, 1));
        return newSubscriptions;
    }
}
