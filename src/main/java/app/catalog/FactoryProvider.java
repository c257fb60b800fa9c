package app.catalog;

import factory.Factory;
import provider.Provider;
import config.AppConfiguration;

public final class FactoryProvider implements Factory {
    public final Provider<AppConfiguration> factory;

    public FactoryProvider(Provider<AppConfiguration> factory) {
        this.factory = factory;
    }

    @Override
    public final Object get() {
        AppConfiguration configuration = this.factory.get();
        return new ConnectionChecker(configuration);
    }
}
