package app.rx;

import app.catalog.SubscriptionStatusApi;
import app.ui2.SubscriptionState;

import com.evsanor.pressreader.android.core.Service;

import java.io.IOException;
import java.util.concurrent.Callable;

/**
 * Kind 1: reads the service's subscription status for a Single; when it could not be read the
 * call fails with an IOException. Other kinds are not used.
 */
public final class ProductSupplier implements Callable<SubscriptionState> {
    public final Service service;
    public final int kind;

    public ProductSupplier(Service service, int kind) {
        this.service = service;
        this.kind = kind;
    }

    @Override
    public SubscriptionState call() throws IOException {
        if (kind != 1) {
            throw new IllegalStateException("Unknown kind " + kind);
        }
        SubscriptionState state = SubscriptionStatusApi.subscribeStatus(service);
        if (state == null) {
            throw new IOException("Subscription status unavailable");
        }
        return state;
    }
}
