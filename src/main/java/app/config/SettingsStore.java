package app.config;

/**
 * The store of the settings the preference screen shows (AppComponent.getSettingsStore(), passed
 * to app.preferences.PreferencesViewModel). No member of it is read in the recovered code.
 */
public final class SettingsStore {
}
