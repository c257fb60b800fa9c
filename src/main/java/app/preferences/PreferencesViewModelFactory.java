/*
 * A Dagger Factory for PreferencesViewModel. It holds the providers, not their values, so the
 * store and the configuration are resolved only when get() runs.
 */
package app.preferences;

import app.config.SettingsStore;
import config.AppConfiguration;

import dagger.internal.Factory;

import javax.inject.Provider;

/** Builds a new PreferencesViewModel on every call, asking both providers each time. */
public final class PreferencesViewModelFactory implements Factory<PreferencesViewModel> {
    public final Provider<SettingsStore> settingsStoreProvider;
    public final Provider<AppConfiguration> appConfigurationProvider;

    public PreferencesViewModelFactory(Provider<SettingsStore> settingsStoreProvider,
            Provider<AppConfiguration> appConfigurationProvider) {
        this.settingsStoreProvider = settingsStoreProvider;
        this.appConfigurationProvider = appConfigurationProvider;
    }

    @Override
    public PreferencesViewModel get() {
        // Arguments follow the constructor's order: store first, then configuration. Whether
        // successive view models share these objects depends on how the providers are scoped.
        return new PreferencesViewModel(settingsStoreProvider.get(), appConfigurationProvider.get());
    }
}
