/*
 * Lazily created singleton. On creation it gets its fields injected and compares the saved version
 * string with the running version name. It calls Settings.onVersionChanged when the two differ or
 * when nothing is saved.
 */
package app.ui2;

import android.text.TextUtils;

import analytics.AnalyticsTracker;

import config.Settings;

import utils.ParseUtils;

import app.di.AppContainer;
import app.di.InjectorHolder;

import java.text.SimpleDateFormat;
import java.util.Objects;

public final class VersionTracker {
    public static volatile VersionTracker instance;
    public long lastUpdateTime;
    public int launchCount;
    public Settings settings;
    public AnalyticsTracker accountManager;
    /** The same tracker as accountManager. */
    public AnalyticsTracker analytics;
    /** Activities started and not yet stopped; the session runs while it is above zero. */
    public int startedActivities;
    /** When the current session started (ms); 0 before the first. */
    public long sessionStart;

    public VersionTracker() {
        Objects.requireNonNull(AppContainer.getInstance());
        InjectorHolder.appInjector.inject(this);
        this.analytics = this.accountManager;
        Settings settings = this.settings;
        String savedVersionInfo = settings.preferences.getString("current_version_installed_time", null);
        SimpleDateFormat dateFormat = ParseUtils.dateFormat;
        // stored as "<versionName>|<installTime>"
        if (!TextUtils.isEmpty(savedVersionInfo)) {
            // split takes a regex, so the pipe is escaped. Only the first part is compared; for
            // example "abc|123" gives parts[0] equal to "abc".
            String[] parts = savedVersionInfo.split("\\|");
            if (!settings.versionInfo.versionName.equals(parts[0])) {
                settings.onVersionChanged();
            }
        } else {
            settings.onVersionChanged();
        }
    }

    public static VersionTracker getInstance() {
        // Double-checked locking on the volatile field means concurrent first calls build only one
        // tracker, and later calls skip the lock.
        if (instance == null) {
            synchronized (VersionTracker.class) {
                if (instance == null) {
                    instance = new VersionTracker();
                }
            }
        }
        return instance;
    }
}
