/*
 * Fetches a service's subscription status in several forms. createProductSource and
 * fetchSubscriptions run a callable on the io scheduler. observeSubscriptions turns an empty
 * result into a default state and then maps it to a Boolean. subscribeStatus runs the request
 * directly, stores the parsed state on the service and posts it on the event bus.
 */
package app.catalog;

import com.google.gson.annotations.Expose;
import com.evsanor.pressreader.android.core.Service;

import app.ui2.SubscriptionState;

import bus.EventBus;

import app.rx.ProductSupplier;

import events.ServiceTask;

import io.reactivex.Maybe;
import io.reactivex.Scheduler;
import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

import timber.log.Timber;

public final class SubscriptionStatusApi {

    public static Maybe createProductSource(Service service) {
        ProductRequest request = new ProductRequest(service);
        // Maybe.fromCallable completes empty when the callable returns null.
        Maybe source = Maybe.fromCallable(request);
        Scheduler scheduler = Schedulers.io();
        return source.subscribeOn(scheduler);
    }

    /** The service's subscription status, read on the io scheduler; the same as createProductSource. */
    public static Maybe<SubscriptionState> getSubscriptionStatusAsync(Service service) {
        return createProductSource(service);
    }

    public static Single<SubscriptionState> fetchSubscriptions(Service service) {
        return Single
                .fromCallable(new ProductSupplier(service, 1))
                .subscribeOn(Schedulers.io());
    }

    /** The same as fetchSubscriptions. */
    public static Single<SubscriptionState> getStatus(Service service) {
        return fetchSubscriptions(service);
    }

    public static Single<Boolean> observeSubscriptions(Service service) {
        Maybe source = createProductSource(service);
        SubscriptionState fallback = new SubscriptionState();
        Maybe fallbackSource = Maybe.just(fallback);
        // An empty result is replaced by a new SubscriptionState, so toSingle does not fail when
        // the source is empty.
        Maybe withFallback = source.switchIfEmpty(fallbackSource);
        Single single = withFallback.toSingle();
        return single.map(EmptyResultMapper.instance);
    }

    public static SubscriptionState subscribeStatus(Service service) {
        final SubscriptionState result = new SubscriptionState();
        final ServiceRequest request = new ServiceRequest("get-subscription-status", false);

        try {
            // Both listeners must be attached before execute, because they fill result while the
            // reply is being parsed.
            request.root
                    .getChild("account-status")
                    .setStartElementListener(new SubscriptionParser(result));

            request.root
                    .getChild("bundles")
                    .getChild("bundle")
                    .setStartElementListener(new BundleInfoListener(result));

            request.execute(service, null, 3 * 1000, 30 * 1000);
            // The status is stored and posted only if execute returns without throwing.
            service.subscriptionStatus = result;
            EventBus.instance.post(new ServiceTask(service, result));
            return result;
        } catch (Throwable t) {
            Timber.e(t);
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
