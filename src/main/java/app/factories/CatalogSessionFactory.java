package app.factories;

import analytics.AnalyticsTracker;

import app.account.ServiceAuthManager;
import app.account.books.ExternalAccountManager;

import com.evsanor.pressreader.android.core.ServiceManager;

import config.AppConfiguration;
import config.SubscriptionConfig;

/**
 * Builds a new AuthorizationViewModel on every get call.
 */
public final class CatalogSessionFactory implements kt.d_2 {
    public final wu.a_2<AnalyticsTracker> settingsProvider;
    public final wu.a_2<AppConfiguration> accountProvider;
    public final wu.a_2<SubscriptionConfig> subscriptionProvider;
    public final wu.a_2<ServiceManager> serviceProvider;
    public final wu.a_2<ServiceAuthManager> networkProvider;
    public final wu.a_2<ExternalAccountManager> analyticsProvider;

    public CatalogSessionFactory(wu.a_2<AnalyticsTracker> settingsProvider,
                                 wu.a_2<AppConfiguration> accountProvider,
                                 wu.a_2<SubscriptionConfig> subscriptionProvider,
                                 wu.a_2<ServiceManager> serviceProvider,
                                 wu.a_2<ServiceAuthManager> networkProvider,
                                 wu.a_2<ExternalAccountManager> analyticsProvider) {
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
        // Argument order must match the AuthorizationViewModel constructor: tracker, app
        // configuration, subscription config, service manager, auth manager, external account
        // manager. Field names do not match what they supply; settingsProvider yields the
        // AnalyticsTracker and analyticsProvider the ExternalAccountManager.
        return new AuthorizationViewModel(settings, account, subscription, service, network, analytics);
    }
}
