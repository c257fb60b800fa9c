/*
 * Runnable singleton that re-emits the current value of SubscriptionManager.subject through
 * Resource.copyWithDefaults with fixed arguments.
 */
package app.subscription;

import java.util.List;

import app.model.PreferenceItem;
import app.ui2.Resource;
import io.reactivex.subjects.BehaviorSubject;

public final class RefreshTask implements Runnable {
    public static final RefreshTask INSTANCE = new RefreshTask();

    @Override
    public final void run() {
        BehaviorSubject<Resource<List<PreferenceItem>>> subject = SubscriptionManager.subject;
        // getValue is never null here, because the subject is created with a default value.
        subject.onNext(Resource.copyWithDefaults(subject.getValue(), null, false, 3, null));
    }
}
