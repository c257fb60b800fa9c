/*
 * Dagger factory that builds a new ConnectionChecker from the AppConfiguration its provider
 * supplies.
 */
package app.catalog;

import dagger.internal.Factory;
import javax.inject.Provider;
import config.AppConfiguration;

public final class FactoryProvider implements Factory {
    public final Provider<AppConfiguration> factory;

    public FactoryProvider(Provider<AppConfiguration> factory) {
        this.factory = factory;
    }

    @Override
    public final Object get() {
        // The provider is asked on every get, so each call returns a fresh checker.
        AppConfiguration configuration = this.factory.get();
        return new ConnectionChecker(configuration);
    }
}
