/*
 * Dagger factory that, on each get call, takes a ServiceManager from its provider and wraps it in
 * a new ServiceAnalyticsTracker. No instance is cached here.
 */
package analytics;

import dagger.internal.Factory;

import javax.inject.Provider;

import com.evsanor.pressreader.android.core.ServiceManager;

public final class ServiceFactoryProvider implements Factory {
    public final Provider<ServiceManager> serviceProvider;

    public ServiceFactoryProvider(Provider<ServiceManager> provider) {
        this.serviceProvider = provider;
    }

    @Override
    public final Object get() {
        ServiceManager service = this.serviceProvider.get();
        return new ServiceAnalyticsTracker(service);
    }
}
