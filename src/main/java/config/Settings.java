package config;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.icu.text.MeasureFormat;
import android.icu.util.Measure;
import android.icu.util.MeasureUnit;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.view.ViewConfiguration;

import app.state.LanguagePair;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The user's settings, kept in the SharedPreferences file named after
 * {@link AppConfiguration#appName}; usage counters live in a file of their own. Values that Java
 * code reads as fields are loaded when the settings are built; the others are read from the
 * preferences on each call, so they follow every edit.
 */
public class Settings {

    private static final long MINUTE = 60_000L;

    /** Reader screen-sleep postponements in milliseconds, in the order the sleep menu lists them. */
    public static final long[] POSTPONE_SLEEP_VALUES =
            {0L, 5 * MINUTE, 10 * MINUTE, 15 * MINUTE, 30 * MINUTE};

    /** Stored in {@link #themeMode} by ordinal; any other value follows the system. */
    public enum ThemeMode { LIGHT, DARK }

    private final Context context;

    public final SharedPreferences preferences;
    /** The same preferences as {@link #preferences}. */
    public final SharedPreferences prefs;
    public final SharedPreferences usagePreferences;
    /** The app's default preferences file. */
    public final SharedPreferences defaultPreferences;

    /** The installed package; its versionName is never null. */
    public final PackageInfo appInfo;
    /** The same package info as {@link #appInfo}. */
    public final PackageInfo versionInfo;

    public final ServerSettings serverSettings;

    /** Stored auto-translation pairs; edits are saved by removeAutoTranslationPair or the caller. */
    public final List<LanguagePair> autoTranslationLanguagePair;

    /** The global auto-translation switch. */
    public final BooleanPref autoTranslate;

    /** A {@link ThemeMode} ordinal, or -1 to follow the system. */
    public int themeMode;
    /** Milliseconds without a touch before the reader lets the screen sleep; 0 for never kept on. */
    public long idleTimeout;
    private long postponeSleep;
    public boolean singleTapZoom;
    public boolean translucentStatusBar;
    /** Distance in pixels within which a second tap counts as a double tap. */
    public int doubleTapSlop;
    /** Whether onboarding shows the experiment's screens; set by updateOnboarding. */
    public boolean showOnboardingExperiment;

    public Settings(Context context) {
        Context appContext = context.getApplicationContext();
        this.context = appContext != null ? appContext : context;
        preferences = this.context.getSharedPreferences(AppConfiguration.appName,
                Context.MODE_PRIVATE);
        prefs = preferences;
        usagePreferences = this.context.getSharedPreferences(AppConfiguration.appName + ".usage",
                Context.MODE_PRIVATE);
        defaultPreferences = this.context.getSharedPreferences(
                this.context.getPackageName() + "_preferences", Context.MODE_PRIVATE);

        appInfo = packageInfo(this.context);
        versionInfo = appInfo;
        serverSettings = new ServerSettings(preferences.getBoolean("use_alternate_host", false));
        autoTranslationLanguagePair = new CopyOnWriteArrayList<>(
                readPairs(preferences.getStringSet("auto_translation_pairs", null)));
        autoTranslate = new BooleanPref(preferences, "auto_translation_in_settings", true);

        themeMode = preferences.getInt("theme_mode", -1);
        setPostponeSleep(preferences.getLong("postpone_sleep", 0L));
        singleTapZoom = preferences.getBoolean("single_tap_zoom", false);
        translucentStatusBar = preferences.getBoolean("translucent_status_bar", true);
        doubleTapSlop = ViewConfiguration.get(this.context).getScaledDoubleTapSlop();
        updateOnboarding();
    }

    private static PackageInfo packageInfo(Context context) {
        PackageInfo info = null;
        try {
            info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            // Only a package being removed is not found.
        }
        if (info == null) {
            info = new PackageInfo();
            info.packageName = context.getPackageName();
        }
        if (info.versionName == null) {
            info.versionName = "";
        }
        return info;
    }

    private static List<LanguagePair> readPairs(Set<String> stored) {
        List<LanguagePair> pairs = new ArrayList<>();
        if (stored == null) {
            return pairs;
        }
        for (String value : stored) {
            int split = value.indexOf(LanguagePair.SEPARATOR);
            if (split > 0 && split < value.length() - 1) {
                pairs.add(new LanguagePair(value.substring(0, split), value.substring(split + 1)));
            }
        }
        return pairs;
    }

    /** The preferences under a third name. */
    public SharedPreferences getSharedPreferences() {
        return preferences;
    }

    public long getPostponeSleep() {
        return postponeSleep;
    }

    /** Sets the sleep postponement, which is also the reader's idle timeout. */
    public void setPostponeSleep(long postponeSleep) {
        this.postponeSleep = postponeSleep;
        this.idleTimeout = postponeSleep;
    }

    /** The sleep menu's labels, one per {@link #POSTPONE_SLEEP_VALUES} entry. */
    public String[] getSleepOptions() {
        String[] labels = new String[POSTPONE_SLEEP_VALUES.length];
        for (int i = 0; i < labels.length; i++) {
            labels[i] = minutesLabel(POSTPONE_SLEEP_VALUES[i] / MINUTE);
        }
        return labels;
    }

    private static String minutesLabel(long minutes) {
        if (Build.VERSION.SDK_INT >= 24) {
            return MeasureFormat.getInstance(Locale.getDefault(), MeasureFormat.FormatWidth.SHORT)
                    .format(new Measure(minutes, MeasureUnit.MINUTE));
        }
        return minutes + " min";
    }

    /** Index of the current postponement in {@link #POSTPONE_SLEEP_VALUES}, 0 if not listed. */
    public int getSleepOptionIndex() {
        for (int i = 0; i < POSTPONE_SLEEP_VALUES.length; i++) {
            if (POSTPONE_SLEEP_VALUES[i] == postponeSleep) {
                return i;
            }
        }
        return 0;
    }

    /** Whether the theme is dark, by the stored mode or, when it follows the system, the system's. */
    public boolean isNightMode() {
        if (themeMode == ThemeMode.DARK.ordinal()) {
            return true;
        }
        if (themeMode == ThemeMode.LIGHT.ordinal()) {
            return false;
        }
        int night = context.getResources().getConfiguration().uiMode
                & Configuration.UI_MODE_NIGHT_MASK;
        return night == Configuration.UI_MODE_NIGHT_YES;
    }

    public boolean isWifiOnlyDownload() {
        return preferences.getBoolean("wifi_only_download", false);
    }

    public void setWifiOnlyDownload(boolean wifiOnly) {
        preferences.edit().putBoolean("wifi_only_download", wifiOnly).apply();
    }

    /** Whether the reader's first-run tooltip has been shown (NewspaperTooltip stores it). */
    public boolean isTooltipShown() {
        return preferences.getBoolean("newspaper_tooltip_shown", false);
    }

    /** The Wi-Fi-only download setting, under its other name. */
    public boolean isWifiOnly() {
        return isWifiOnlyDownload();
    }

    public boolean isMobileDataWarningEnabled() {
        return preferences.getBoolean("mobile_data_warning", true);
    }

    /** Whether the network may be used now: connected, and over Wi-Fi when Wi-Fi only is set. */
    public boolean isNetworkEnabled() {
        ConnectivityManager manager =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager != null ? manager.getActiveNetworkInfo() : null;
        if (info == null || !info.isConnected()) {
            return false;
        }
        return !isWifiOnlyDownload() || info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /** The same as {@link #isNetworkEnabled()}. */
    public boolean isNetworkAllowed() {
        return isNetworkEnabled();
    }

    public boolean isSmartZoomEnabled() {
        return preferences.getBoolean("smart_zoom", false);
    }

    public boolean isFullScreen() {
        return preferences.getBoolean("full_screen", false);
    }

    public boolean getShowHighlightsFullScreen() {
        return preferences.getBoolean("show_highlights_full_screen", false);
    }

    public boolean getImmersiveMode() {
        return preferences.getBoolean("immersive_mode", false);
    }

    public boolean getAllContentAvailable() {
        return preferences.getBoolean("all_content_available", false);
    }

    public int getPageIndex() {
        return preferences.getInt("page_index", 0);
    }

    /** Whether single pages are forced for the title, whatever the orientation. */
    public boolean isSinglePageForced(String cid) {
        return preferences.getBoolean("force_single_page_mode_cid" + cid, false);
    }

    public boolean isAutoDownload() {
        return preferences.getBoolean("auto_download", false);
    }

    /** Auto-delivery runs while the user has auto-delivery subscriptions. */
    public boolean isAutoDeliveryEnabled() {
        return preferences.getBoolean("has_subscriptions", false);
    }

    /**
     * Records whether the user has auto-delivery subscriptions; writes at once when commit is
     * set, otherwise in the background.
     */
    public void setHasSubscriptions(boolean hasSubscriptions, boolean commit) {
        SharedPreferences.Editor editor =
                preferences.edit().putBoolean("has_subscriptions", hasSubscriptions);
        if (commit) {
            editor.commit();
        } else {
            editor.apply();
        }
    }

    public boolean isTtsOffline() {
        return preferences.getBoolean("tts_offline", false);
    }

    /** A boolean stored under the given key, false when missing. */
    public boolean isEnabled(String key) {
        return preferences.getBoolean(key, false);
    }

    public void setRequestUserInfo(boolean request) {
        preferences.edit().putBoolean("request_user_info", request).apply();
    }

    /** The push registration id; empty when there is none. */
    public String getPushId() {
        String pushId = preferences.getString("push_id", null);
        return pushId != null ? pushId : "";
    }

    /** Saves the home feed's paging token; null removes it. */
    public void saveToken(String token) {
        SharedPreferences.Editor editor = preferences.edit();
        if (token == null) {
            editor.remove("last_home_feed_token");
        } else {
            editor.putString("last_home_feed_token", token);
        }
        editor.apply();
    }

    /** Reads whether onboarding shows the experiment, as last stored. */
    public void updateOnboarding() {
        showOnboardingExperiment =
                preferences.getBoolean("show_onboarding_experiment_state", false);
    }

    /** Records the running version and when it was first seen, as "versionName|millis". */
    public void onVersionChanged() {
        preferences.edit()
                .putString("current_version_installed_time",
                        versionInfo.versionName + "|" + System.currentTimeMillis())
                .apply();
    }

    /** Removes the pair and saves the remaining ones. */
    public void removeAutoTranslationPair(LanguagePair pair) {
        autoTranslationLanguagePair.remove(pair);
        Set<String> stored = new HashSet<>();
        for (LanguagePair each : autoTranslationLanguagePair) {
            stored.add(each.toString());
        }
        preferences.edit().putStringSet("auto_translation_pairs", stored).apply();
    }

    /**
     * Saves which of the given tips were dismissed: each key is stored true when the dismissed
     * list holds it, false otherwise.
     */
    public void saveTips(List<String> dismissed, String[] keys) {
        List<String> tips = dismissed != null ? dismissed : Collections.<String>emptyList();
        SharedPreferences.Editor editor = preferences.edit();
        for (String key : keys) {
            editor.putBoolean(key, tips.contains(key));
        }
        editor.apply();
    }

    /** Server choices kept with the settings. */
    public static final class ServerSettings {
        public final boolean useAlternateHost;

        ServerSettings(boolean useAlternateHost) {
            this.useAlternateHost = useAlternateHost;
        }
    }

    /** A boolean preference read on each get(). */
    public static final class BooleanPref {
        private final SharedPreferences preferences;
        private final String key;
        private final boolean defaultValue;

        BooleanPref(SharedPreferences preferences, String key, boolean defaultValue) {
            this.preferences = preferences;
            this.key = key;
            this.defaultValue = defaultValue;
        }

        public boolean get() {
            return preferences.getBoolean(key, defaultValue);
        }
    }
}
