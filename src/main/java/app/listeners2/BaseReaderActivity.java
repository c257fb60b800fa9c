/*
 * Base activity for the reader screens. It applies the theme and window flags, keeps the screen
 * awake while the user interacts and lets it sleep after an idle timeout, warns before downloads
 * over mobile data, and counts started activities to track app sessions. Touch and key events call
 * resetIdleTimer, which stamps lastTouchTime and asks for keep-awake. setScreenKeepAwake then
 * queues IdleTimeoutTask on the main handler, and that task either clears the flag or requeues
 * itself for the time left. onStart and onStop share a counter in VersionTracker and write session
 * flags to preferences when the count reaches 1 or falls back to 0.
 */
package app.listeners2;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;

import com.evsanor.kwongwah.android.R;
import com.evsanor.pressreader.android.NewspaperView;
import com.evsanor.pressreader.android.newspaperview.ScreenUtils;

import app.catalog.CatalogItemParser;
import app.di.AppContainer;
import app.dispatch.IssueItem;
import bus.EventBus;
import config.Settings;
import handlers.MainHandler;
import app.ui2.ActivityTracker;
import app.ui2.NetworkUtils;
import app.ui2.VersionTracker;
import app.ui.BaseActivity;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.Objects;

import timber.log.Timber;

public class BaseReaderActivity extends BaseActivity {

    // Drops the keep-screen-on flag once the reader has been idle for the configured timeout.
    public final class IdleTimeoutTask implements Runnable {
        @Override
        public final void run() {
            // Does nothing once the activity is finishing or the timeout is 0; every screen other
            // than NewspaperView gets 0.
            if (!isFinishing() && getIdleTimeout() > 0) {
                // Removes any other queued copy of this task, so at most one stays pending.
                MainHandler.get().removeCallbacks(idleTimeoutTask);
                if (Math.abs(System.currentTimeMillis() - lastTouchTime) >= getIdleTimeout()) {
                    setScreenKeepAwake(false);
                } else {
                    // Requeues for the time still left. With a 60000 ms timeout and the last touch
                    // 45000 ms ago, it runs again in 15000 ms; the 1 ms floor keeps the delay
                    // above zero.
                    MainHandler.get().postDelayed(idleTimeoutTask, Math.max(1L, getIdleTimeout() + lastTouchTime - System.currentTimeMillis()));
                }
            }
        }
    }

    /**
     * Time of the last touch or key event in epoch milliseconds; it starts at construction time.
     */
    public long lastTouchTime = System.currentTimeMillis();
    public IdleTimeoutTask idleTimeoutTask = new IdleTimeoutTask();
    /**
     * Whether FLAG_KEEP_SCREEN_ON is currently requested, so setScreenKeepAwake can skip repeat
     * calls.
     */
    public boolean keepScreenOn;
    /**
     * True between onPause and onResume. While it is set, runWithWifiWarning skips the dialog and
     * runs the action directly.
     */
    public boolean paused;
    /**
     * The mobile-data warning dialog, if one exists; onPause dismisses and clears it.
     */
    public AlertDialog wifiDialog;
    public static Class lastLaunchClass;

    /**
     * Subscription to state events made in onCreate; onDestroy disposes it.
     */
    public Disposable configSubscription;

    /**
     * Empty type whose class is the event key that onCreate listens for on the bus.
     */
    public static final class StateHolder {

    }

    /**
     * Sets the base day/night theme, then maps the stored mode to an AppCompat night mode: 1 is
     * MODE_NIGHT_NO, 2 is MODE_NIGHT_YES, and -1 (MODE_NIGHT_FOLLOW_SYSTEM) covers any other
     * value.
     */
    public final void applyTheme() {
        setTheme(R.style.Theme_Pressreader_Base_DayNight);

        int theme = AppContainer.getInstance().getSettings().themeMode;
        if (theme == Settings.ThemeMode.LIGHT.ordinal()) {
            AppCompatDelegate.setDefaultNightMode(1);
        } else if (theme == Settings.ThemeMode.DARK.ordinal()) {
            AppCompatDelegate.setDefaultNightMode(2);
        } else {
            AppCompatDelegate.setDefaultNightMode(-1);
        }
    }

    /**
     * Idle timeout in milliseconds. Only NewspaperView reads it from settings; any other screen
     * gets 0, which turns the idle timer off.
     */
    public final long getIdleTimeout() {
        if (this instanceof NewspaperView) {
            return AppContainer.getInstance().getSettings().idleTimeout;
        } else {
            return 0;
        }
    }

    public final void setScreenKeepAwake(final boolean enabled) {
        // A repeat call with the current value returns at once, so a touch does not requeue the
        // task; IdleTimeoutTask instead rereads lastTouchTime when it runs.
        if (enabled == keepScreenOn) {
            return;
        }
        keepScreenOn = enabled;
        // Clears the flag and any queued idle task first, so both start from a known state
        // whichever way the value changes.
        MainHandler.get().removeCallbacks(idleTimeoutTask);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        if (enabled) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            // When the app config keeps the screen on always, no idle task is queued and the flag
            // stays until the next change.
            if (!AppContainer.getInstance().getAppConfiguration().viewer.keepScreenOn) {
                // The first check is timed from the last touch, not from now.
                MainHandler.get().postDelayed(idleTimeoutTask, Math.max(1L, getIdleTimeout() + lastTouchTime - System.currentTimeMillis()));
            }
        }
    }

    // Asks before a download over mobile data; otherwise runs the action right away.
    public final boolean runWithWifiWarning(Runnable runnable, IssueItem issue) {
        // True only when the warning dialog was shown; in that case the action is handed to the
        // dialog's proceed button instead of being run here.
        boolean result = false;
        // There is no dialog when the activity is finishing, is paused, has no issue, or already
        // shows a warning. In each of these cases the action runs at once below.
        if (!(isFinishing() || paused || issue == null || (wifiDialog != null && wifiDialog.isShowing()))) {
            // A leftover dialog that is no longer showing is dropped before a new one may be
            // built.
            if (wifiDialog != null) {
                wifiDialog.dismiss();
                wifiDialog = null;
            }
            // The warning applies only when the config does not skip it and the device reports a
            // mobile network type at all.
            if (!AppContainer.getInstance().getAppConfiguration().downloads.skipWifiWarning
                    && ((ConnectivityManager) getSystemService(
                    Context.CONNECTIVITY_SERVICE)).getNetworkInfo(ConnectivityManager.TYPE_MOBILE) != null) {
                Objects.requireNonNull(AppContainer.getInstance().getSettings());
                // The dialog appears only while online over mobile and when the issue is not
                // cleared for mobile download.
                if (NetworkUtils.isOnlineOverMobile() && !issue.mobileDownloadAllowed) {
                    result = true;
                    Context context = new ContextThemeWrapper(this, R.style.Theme_Pressreader);
                    View view = LayoutInflater.from(context).inflate(R.layout.download_using_wifi_only, null);
                    CheckBox checkBox = (CheckBox) view.findViewById(R.id.checkbox);
                    // The checkbox starts at the stored Wi-Fi-only preference;
                    // ProceedDownloadListener receives it along with the issue and the action.
                    checkBox.setChecked(AppContainer.getInstance().getSettings().isWifiOnlyDownload());
                    AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.Theme_Pressreader_Info_Dialog_Alert);
                    builder.setTitle(R.string.downloading_large_file);
                    builder.setView(view);
                    builder.setNegativeButton(R.string.btn_cancel, new CancelDownloadListener(issue, 0));
                    builder.setPositiveButton(R.string.proceed, new ProceedDownloadListener(checkBox, issue, runnable));
                    wifiDialog = builder.create();
                    wifiDialog.show();
                }
            }
        }
        if (!result) {
            // Errors from the action are logged and reported, not thrown to the caller.
            try {
                runnable.run();
            } catch (Throwable t) {
                Timber.e(t);
                AppContainer.getInstance().themeManager.report(t);
            }
        }
        return result;
    }

    /**
     * Starts the issue's download, asking first when it would go over mobile data. The callback
     * hears the progress when it is an issue download listener.
     */
    public final void startIssueDownload(IssueItem.ProgressCallback callback, IssueItem issue) {
        // With no issue nothing happens, and the callback is never attached.
        if (issue == null) {
            return;
        }
        // The listener is attached inside the action, so it is set only when the action actually
        // runs.
        runWithWifiWarning(() -> {
            if (callback instanceof IssueItem.Listener) {
                issue.setListener((IssueItem.Listener) callback);
            }
            issue.startDownload(issue.forceDownload);
        }, issue);
    }

    /** Lets the content draw under a translucent status bar when the settings ask for it. */
    public void applyWindowSettings() {
        if (AppContainer.getInstance().getSettings().translucentStatusBar) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    /** Whether the screen uses the activity's default toolbar; screens with their own return false. */
    public boolean isDefaultToolbarEnabled() {
        return true;
    }

    public boolean isOrientationLocked() {
        // Small screens are locked to portrait in onCreate; large screens may rotate.
        return !ScreenUtils.isLargeScreen();
    }

    /**
     * Called on every touch and key event. It restarts the idle countdown and asks for keep-awake
     * when an idle timeout or the keep-screen-on config applies.
     */
    public final void resetIdleTimer() {
        lastTouchTime = System.currentTimeMillis();

        setScreenKeepAwake(
                getIdleTimeout() > 0 ||
                        AppContainer.getInstance().getAppConfiguration().viewer.keepScreenOn
        );

    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Resets before dispatch, so every touch restarts the timer, even one that a child view
        // consumes.
        resetIdleTimer();
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Makes sure the app container exists before any code below calls getInstance.
        AppContainer.getOrCreate(getApplicationContext());
        // Each creation registers a new lifecycle callbacks object on the application.
        getApplication().registerActivityLifecycleCallbacks(new ReaderLifecycleCallbacks(this));

        if (isOrientationLocked()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        if (AppContainer.getInstance().getAppConfiguration().viewer.stateEventsEnabled) {
            // State events are handled on the main thread by StateEventConsumer kind 0.
            configSubscription = (Disposable) EventBus.instance.listen(StateHolder.class).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new StateEventConsumer(this, 0));
        }
    }

    @Override
    public void onDestroy() {
        // Set only when state events were enabled in onCreate.
        if (configSubscription != null) {
            configSubscription.dispose();
        }
        // A NullPointerException or IllegalStateException from the superclass teardown is logged
        // under SuppressedException instead of crashing the app.
        try {
            super.onDestroy();
        } catch (final NullPointerException | IllegalStateException e) {
            Timber.Forest logger = Timber.Forest;
            logger.tag("SuppressedException");
            logger.e(e);
        }
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        resetIdleTimer();
        // An IllegalStateException from key handling is logged and the key is reported as not
        // handled.
        try {
            return super.onKeyDown(keyCode, event);
        } catch (IllegalStateException e) {
            Timber.e(e);
            return false;
        }
    }

    @Override
    public void onPause() {
        // The screen may sleep while paused, and the paused flag also makes runWithWifiWarning
        // skip the dialog.
        setScreenKeepAwake(false);
        paused = true;
        if (wifiDialog != null) {
            wifiDialog.dismiss();
            wifiDialog = null;
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        paused = false;
        AppContainer.getInstance().getServiceRegistry().refresh();
        supportInvalidateOptionsMenu();

        // Uses the same rule as resetIdleTimer but does not update lastTouchTime. After a pause
        // longer than the timeout, the delay drops to 1 ms and the task clears keep-awake almost
        // at once, until the next touch.
        setScreenKeepAwake(
                getIdleTimeout() > 0 ||
                        AppContainer.getInstance().getAppConfiguration().viewer.keepScreenOn
        );
    }

    @Override
    public void onStart() {
        VersionTracker tracker = VersionTracker.getInstance();
        // the first started activity opens a new session
        if (++tracker.startedActivities == 1) {
            // onStop uses this start time to detect long sessions.
            tracker.sessionStart = System.currentTimeMillis();
            // When a first run has already happened but app_background is still false, the last
            // session never reached the background write in onStop. The current version name is
            // then saved under unhandled_crash_app_version.
            if (!tracker.settings.prefs.getBoolean("app_background", false) && tracker.settings.prefs.getBoolean("app_first_run", false)) {
                Settings settings = tracker.settings;
                settings.prefs.edit().putString("unhandled_crash_app_version", settings.appInfo.versionName).apply();
            }
            // On the first start ever, analytics hears about it once, and the flag is then stored
            // so it is not repeated.
            if (!tracker.settings.prefs.getBoolean("app_first_run", false)) {
                tracker.analytics.onFirstRun();
                CatalogItemParser.putBooleanPref(tracker.settings.prefs, "app_first_run", true);
            }
            // Marks the app as in the foreground; onStop sets this back to true when the count
            // returns to 0.
            CatalogItemParser.putBooleanPref(tracker.settings.prefs, "app_background", false);
        }
        ActivityTracker.track(this);
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
        ActivityTracker.track(this);
        VersionTracker tracker = VersionTracker.getInstance();
        int started = tracker.startedActivities;
        // The counter never goes below 0, even if stops outnumber starts.
        if (started > 0) {
            tracker.startedActivities = started - 1;
        }
        if (tracker.startedActivities == 0) {
            if (!tracker.settings.prefs.getBoolean("had_long_session", false)) {
                long currentTimeMillis = System.currentTimeMillis();
                long sessionStart = tracker.sessionStart;
                // sessions longer than five minutes
                if (currentTimeMillis - (sessionStart == 0L ? System.currentTimeMillis() : sessionStart) > 300000L) {
                    CatalogItemParser.putBooleanPref(tracker.settings.prefs, "had_long_session", true);
                }
            }
            CatalogItemParser.putBooleanPref(tracker.settings.prefs, "app_background", true);
        }
    }

    /**
     * What the reader may show of the content it has open. Only a reader with an open issue that
     * is neither locked nor a preview or sample has full access.
     */
    public static final class AccessInfo {
        public final IssueItem issue;

        public AccessInfo(IssueItem issue) {
            this.issue = issue;
        }

        public boolean hasFullAccess() {
            return issue != null && !issue.locked && !issue.preview && !issue.sample;
        }
    }

    /** The access to the issue a newspaper reader has open; no full access without one. */
    public AccessInfo getAccessInfo() {
        return new AccessInfo(this instanceof NewspaperView ? ((NewspaperView) this).getIssue() : null);
    }

    @Override
    public final void setTitle(int resId) {
        super.setTitle(resId);
        // The action bar, when present, gets the same title as the window.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(resId);
        }
    }

    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(title);
        }
    }

}
