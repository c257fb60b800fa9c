package app.catalog;

import app.ui2.SubscriptionState;

import com.evsanor.pressreader.android.core.Service;

import java.util.concurrent.Callable;

/**
 * Reads the service's subscription status (get-subscription-status) for a Maybe: the state, or
 * null (an empty Maybe) when it could not be read.
 */
public final class ProductRequest implements Callable<SubscriptionState> {
    public final Service service;

    public ProductRequest(Service service) {
        this.service = service;
    }

    @Override
    public SubscriptionState call() {
        return SubscriptionStatusApi.subscribeStatus(service);
    }
}
