package app.event;

import java.util.List;

import app.model.PreferenceItem;
import app.subscription.SubscriptionManager;
import app.ui2.Resource;

/**
 * Posted on the main thread after the auto-delivery orders were synced or changed. Kind 1
 * publishes the reloaded list as the loaded state of SubscriptionManager.subject.
 */
public final class SubscriptionsEvent implements Runnable {
    public final List<PreferenceItem> subscriptions;
    public final int kind;

    public SubscriptionsEvent(List<PreferenceItem> subscriptions, int kind) {
        this.subscriptions = subscriptions;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind == 1) {
            SubscriptionManager.subject.onNext(new Resource.SuccessResource<>(subscriptions, false));
        }
    }
}
