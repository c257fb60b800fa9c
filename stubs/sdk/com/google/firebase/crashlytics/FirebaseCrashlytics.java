// Stand-in for the Firebase Crashlytics SDK, which cannot be had here. It keeps the recorded
// exceptions in memory (nothing is sent anywhere); app.catalog.CrashReporter is its caller.
package com.google.firebase.crashlytics;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class FirebaseCrashlytics {
    private static final FirebaseCrashlytics INSTANCE = new FirebaseCrashlytics();

    private final List<Throwable> recorded = Collections.synchronizedList(new ArrayList<>());

    public static FirebaseCrashlytics getInstance() {
        return INSTANCE;
    }

    public void recordException(Throwable throwable) {
        if (throwable != null) recorded.add(throwable);
    }
}
