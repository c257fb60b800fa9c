package app.subscription;

import java.util.List;

import app.model.PreferenceItem;
import app.ui2.Resource;

/**
 * Re-emits the current subject value, copied through copyWithDefaults.
 */
public final class RefreshTask implements Runnable {
    public static final RefreshTask INSTANCE = new RefreshTask();

    @Override
    public final void run() {
        uu.a_2<Resource<List<PreferenceItem>>> subject = SubscriptionManager.subject;
        subject.b(Resource.copyWithDefaults(subject.w(), null, false, 3, null));
    }
}
