/*
 * Builds a new DatabaseHelper on every get() from four instance providers, resolving each provider
 * at that moment. Sharing of the dependencies is up to the providers.
 */
package app.ui2;

import android.content.Context;

import config.AppConfiguration;
import config.Settings;
import app.config.Storage;
import app.factory.InstanceFactory;
import app.provider.InstanceProvider;

public final class ManagerFactory implements InstanceFactory {

    public final InstanceProvider<Context> context;
    public final InstanceProvider<Settings> settings;
    public final InstanceProvider<Storage> storage;
    public final InstanceProvider<AppConfiguration> appConfiguration;

    public ManagerFactory(InstanceProvider<Context> context,
                          InstanceProvider<Settings> settings,
                          InstanceProvider<Storage> storage,
                          InstanceProvider<AppConfiguration> appConfiguration) {
        this.context = context;
        this.settings = settings;
        this.storage = storage;
        this.appConfiguration = appConfiguration;
    }

    @Override
    public Object get() {
        // Arguments follow the constructor's order: context, settings, storage, configuration.
        return new DatabaseHelper(
                this.context.get(),
                this.settings.get(),
                this.storage.get(),
                this.appConfiguration.get()
        );
    }
}
