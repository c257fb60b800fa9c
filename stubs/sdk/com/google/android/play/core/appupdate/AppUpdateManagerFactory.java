// Stand-in for Google Play Core's AppUpdateManagerFactory (com.google.android.play:app-update).
// Every caller gets the one update service of the application, as the Play service is one per device.
package com.google.android.play.core.appupdate;

import android.content.Context;

public final class AppUpdateManagerFactory {
    private static AppUpdateManager manager;

    private AppUpdateManagerFactory() {
    }

    public static synchronized AppUpdateManager create(Context context) {
        if (manager == null || manager.context != context.getApplicationContext()) {
            manager = new AppUpdateManager(context.getApplicationContext());
        }
        return manager;
    }
}
