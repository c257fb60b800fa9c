package app.listeners2;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Registered by a reader activity when it is created; it removes itself from the Application once
 * that activity is destroyed, so it does not keep the activity alive.
 */
public final class ReaderLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {
    public final BaseReaderActivity activity;

    public ReaderLifecycleCallbacks(BaseReaderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onActivityCreated(Activity a, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity a) {
    }

    @Override
    public void onActivityResumed(Activity a) {
    }

    @Override
    public void onActivityPaused(Activity a) {
    }

    @Override
    public void onActivityStopped(Activity a) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity a, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity a) {
        if (a == activity) {
            a.getApplication().unregisterActivityLifecycleCallbacks(this);
        }
    }
}
