package app.ui2;

import android.app.Activity;

import java.lang.ref.WeakReference;

import timber.log.Timber;

/**
 * Remembers the activity that last passed through onStart/onStop, as a breadcrumb for logs.
 * The activity is held weakly, so tracking never keeps a finished activity alive.
 */
public final class ActivityTracker {
    private static volatile WeakReference<Activity> last = new WeakReference<>(null);

    private ActivityTracker() {
    }

    /** The activity tracked last, or null once it is gone. */
    public static Activity last() {
        return last.get();
    }

    public static void track(Activity activity) {
        last = new WeakReference<>(activity);
        Timber.d("activity %s", activity != null ? activity.getClass().getSimpleName() : null);
    }
}
