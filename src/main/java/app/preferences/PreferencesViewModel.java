package app.preferences;

import androidx.lifecycle.ViewModel;

import app.config.SettingsStore;
import config.AppConfiguration;

/** The view model of the preference screen: the settings store and the app's configuration. */
public final class PreferencesViewModel extends ViewModel {
    public final SettingsStore settingsStore;
    public final AppConfiguration appConfiguration;

    public PreferencesViewModel(SettingsStore settingsStore, AppConfiguration appConfiguration) {
        this.settingsStore = settingsStore;
        this.appConfiguration = appConfiguration;
    }
}
