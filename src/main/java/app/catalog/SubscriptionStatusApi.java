package app.catalog;

import com.google.gson.annotations.Expose;
import com.evsanor.pressreader.android.core.Service;

import app.ui2.SubscriptionState;

import events.EventHub;

import java.util.Objects;

import app.rx.ProductSupplier;

import tasks.ServiceTask;

public final class SubscriptionStatusApi {

    public static ax.z_2 createProductSource(Service service) {
        ProductRequest request = new ProductRequest(service);
        hu.c_2 source = new hu.c_2<>(request);
        xt.t scheduler = tu.a_2.c;
        // Fails at once with "scheduler is null" instead of on first use.
        Objects.requireNonNull(scheduler, "scheduler is null");
        return new hu.g_2<>(source, scheduler);
    }

    public static xt.u_2<SubscriptionState> fetchSubscriptions(Service service) {
        return xt.u_2
                .q(new ProductSupplier(service, 1))
                .C(tu.a_2.c);
    }

    public static xt.u_2<Boolean> observeSubscriptions(Service service) {
        ax.z_2 source = createProductSource(service);
        SubscriptionState fallback = new SubscriptionState();
        hu.d_2 fallbackSource = new hu.d_2<>(fallback);
        hu.h_2 withFallback = new hu.h_2<>(source, fallbackSource);
        hu.i_2 single = new hu.i_2<>(withFallback);
        return new ku.s_2<>(single, EmptyResultMapper.instance);
    }

    public static SubscriptionState subscribeStatus(Service service) {
        final SubscriptionState result = new SubscriptionState();
        // Listeners are attached to the parse tree before execute, which parses the reply;
        // attaching them afterwards would leave result empty.
        final ServiceRequest request = new ServiceRequest("get-subscription-status", false);

        try {
            request.root
                    .getChild("account-status")
                    .setStartElementListener(new SubscriptionParser(result));

            request.root
                    .getChild("bundles")
                    .getChild("bundle")
                    .setStartElementListener(new BundleInfoListener(result));

            request.execute(service, null, 3 * 1000, 30 * 1000);
            // The state is stored on the service before the event is posted, so handlers reading
            // the service see the new value.
            service.subscriptionStatus = result;
            EventHub.instance.post(new ServiceTask(service, result));
            return result;
        } catch (Throwable t) {
            i00.a_2.a(t);
            return null;
        }
    }

    public static final class AccountInfo {
        @Expose
        public String externalId;

        @Expose
        public String provider;
    }
}
