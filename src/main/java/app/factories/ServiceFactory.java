/*
 * Injection factory producing a new EmailConsentViewModel on each get. It uses the ServiceManager
 * and AnalyticsTracker its providers supply at that moment; settingsProvider holds the
 * AnalyticsTracker.
 */
package app.factories;

import analytics.AnalyticsTracker;

import com.evsanor.pressreader.android.core.ServiceManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ServiceFactory implements Factory {
    public final Provider<ServiceManager> serviceProvider;
    public final Provider<AnalyticsTracker> settingsProvider;

    public ServiceFactory(Provider<ServiceManager> serviceProvider, Provider<AnalyticsTracker> settingsProvider) {
        this.serviceProvider = serviceProvider;
        this.settingsProvider = settingsProvider;
    }

    @Override
    public final Object get() {
        ServiceManager service = serviceProvider.get();
        AnalyticsTracker settings = settingsProvider.get();
        return new EmailConsentViewModel(service, settings);
    }
}
