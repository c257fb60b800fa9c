/*
 * Injection factory that builds a new AuthorizationViewModel on each get from six providers. The
 * field names do not match the types they hold. settingsProvider supplies the AnalyticsTracker,
 * accountProvider the AppConfiguration, networkProvider the ServiceAuthManager and
 * analyticsProvider the ExternalAccountManager. Go by the declared types when rewiring them.
 */
package app.factories;

import analytics.AnalyticsTracker;

import app.account.ServiceAuthManager;
import app.account.books.ExternalAccountManager;

import com.evsanor.pressreader.android.core.ServiceManager;

import dagger.internal.Factory;

import javax.inject.Provider;

import config.AppConfiguration;
import config.SubscriptionConfig;

public final class CatalogSessionFactory implements Factory {
    public final Provider<AnalyticsTracker> settingsProvider;
    public final Provider<AppConfiguration> accountProvider;
    public final Provider<SubscriptionConfig> subscriptionProvider;
    public final Provider<ServiceManager> serviceProvider;
    public final Provider<ServiceAuthManager> networkProvider;
    public final Provider<ExternalAccountManager> analyticsProvider;

    public CatalogSessionFactory(Provider<AnalyticsTracker> settingsProvider,
                                 Provider<AppConfiguration> accountProvider,
                                 Provider<SubscriptionConfig> subscriptionProvider,
                                 Provider<ServiceManager> serviceProvider,
                                 Provider<ServiceAuthManager> networkProvider,
                                 Provider<ExternalAccountManager> analyticsProvider) {
        this.settingsProvider = settingsProvider;
        this.accountProvider = accountProvider;
        this.subscriptionProvider = subscriptionProvider;
        this.serviceProvider = serviceProvider;
        this.networkProvider = networkProvider;
        this.analyticsProvider = analyticsProvider;
    }

    @Override
    public final Object get() {
        AnalyticsTracker settings = settingsProvider.get();
        AppConfiguration account = accountProvider.get();
        SubscriptionConfig subscription = subscriptionProvider.get();
        ServiceManager service = serviceProvider.get();
        ServiceAuthManager network = networkProvider.get();
        ExternalAccountManager analytics = analyticsProvider.get();
        // Values reach the view model in the same order as this factory's constructor parameters.
        // Each provider is queried exactly once per get, so the view model holds whatever instance
        // each provider returns at that moment.
        return new AuthorizationViewModel(settings, account, subscription, service, network, analytics);
    }
}
