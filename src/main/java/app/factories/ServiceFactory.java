package app.factories;

import analytics.AnalyticsTracker;

import com.evsanor.pressreader.android.core.ServiceManager;

/**
 * Creates a new EmailConsentViewModel on each get call.
 */
public final class ServiceFactory implements kt.d_2 {
    public final wu.a_2<ServiceManager> serviceProvider;
    public final wu.a_2<AnalyticsTracker> settingsProvider;

    public ServiceFactory(wu.a_2<ServiceManager> serviceProvider, wu.a_2<AnalyticsTracker> settingsProvider) {
        this.serviceProvider = serviceProvider;
        this.settingsProvider = settingsProvider;
    }

    @Override
    public final Object get() {
        ServiceManager service = serviceProvider.get();
        AnalyticsTracker settings = settingsProvider.get();
        // The tracker comes from settingsProvider despite that field's name.
        return new EmailConsentViewModel(service, settings);
    }
}
