package app.download2;

import android.content.Context;

import com.evsanor.pressreader.android.core.ServiceManager;

import config.AppConfiguration;

import factory.Factory;

import inject.Provider;

/**
 * Creates {@link ContextService} instances from injected providers.
 */
public final class ContextServiceFactory implements Factory {
    public final Provider<Context> contextProvider;
    public final Provider<AppConfiguration> configProvider;
    public final Provider<ServiceManager> serviceManagerProvider;

    /**
     * @param contextProvider provider of the context
     * @param configProvider provider of the app configuration
     * @param serviceManagerProvider provider of the service manager
     */
    public ContextServiceFactory(Provider<Context> contextProvider,
                                 Provider<AppConfiguration> configProvider,
                                 Provider<ServiceManager> serviceManagerProvider) {
        this.contextProvider = contextProvider;
        this.configProvider = configProvider;
        this.serviceManagerProvider = serviceManagerProvider;
    }

    /**
     * Each call builds a new ContextService and asks every provider again, in the order context,
     * configuration, service manager.
     */
    @Override
    public Object get() {
        return new ContextService(contextProvider.get(), configProvider.get(), serviceManagerProvider.get());
    }
}
