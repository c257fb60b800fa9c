/*
 * Dagger factory that creates a new CrashReporter on every get() call, using whatever
 * configuration the provider supplies at that moment.
 */
package app.crash;

import app.catalog.CrashReporter;
import config.AppConfiguration;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class ServiceProviderFactory implements Factory {
    public final Provider<AppConfiguration> provider;

    public ServiceProviderFactory(Provider<AppConfiguration> provider) {
        this.provider = provider;
    }

    @Override
    public final Object get() {
        return new CrashReporter(this.provider.get());
    }
}
