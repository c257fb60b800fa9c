/*
 * Builds a ServiceManager from five instance providers. Each get() resolves every provider and
 * constructs a new ServiceManager, so whether its dependencies are shared is decided by the
 * providers, not here.
 */
package app.ui2;

import android.content.Context;

import com.evsanor.pressreader.android.core.ServiceManager;

import cache.CacheStore;
import config.AppConfiguration;
import app.config.Storage;
import app.factory.InstanceFactory;
import app.provider.InstanceProvider;

public final class DataServiceFactory implements InstanceFactory {

    public final InstanceProvider<Context> context;
    public final InstanceProvider<DatabaseHelper> databaseHelper;
    public final InstanceProvider<Storage> storage;
    public final InstanceProvider<AppConfiguration> appConfiguration;
    public final InstanceProvider<CacheStore> cacheStore;

    public DataServiceFactory(InstanceProvider<Context> context,
                              InstanceProvider<DatabaseHelper> databaseHelper,
                              InstanceProvider<Storage> storage,
                              InstanceProvider<AppConfiguration> appConfiguration,
                              InstanceProvider<CacheStore> cacheStore) {
        this.context = context;
        this.databaseHelper = databaseHelper;
        this.storage = storage;
        this.appConfiguration = appConfiguration;
        this.cacheStore = cacheStore;
    }

    @Override
    public Object get() {
        // Providers are resolved in the order the constructor takes them: context, database
        // helper, storage, configuration, cache store.
        return new ServiceManager(
                this.context.get(),
                this.databaseHelper.get(),
                this.storage.get(),
                this.appConfiguration.get(),
                this.cacheStore.get()
        );
    }
}
