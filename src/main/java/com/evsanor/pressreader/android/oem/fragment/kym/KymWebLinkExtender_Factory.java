package com.evsanor.pressreader.android.oem.fragment.kym;

import com.evsanor.pressreader.android.core.ServiceManager;

import app.piano.auth.AppToken;

/**
 * Keeps providers rather than values, so each get() builds a new KymWebLinkExtender from freshly
 * fetched context, token and service manager.
 */
public final class KymWebLinkExtender_Factory implements kt.Factory<KymWebLinkExtender> {
    private final wu.Provider<android.content.Context> contextProvider;
    private final wu.Provider<AppToken> appTokenProvider;
    private final wu.Provider<com.evsanor.pressreader.android.core.ServiceManager> serviceManagerProvider;

    public KymWebLinkExtender_Factory(wu.Provider<android.content.Context> provider, wu.Provider<AppToken> provider2, wu.Provider<com.evsanor.pressreader.android.core.ServiceManager> provider3) {
        this.contextProvider = provider;
        this.appTokenProvider = provider2;
        this.serviceManagerProvider = provider3;
    }

    @Override
    public KymWebLinkExtender get() {
        return newInstance(contextProvider.get(), appTokenProvider.get(), serviceManagerProvider.get());
    }

    public static KymWebLinkExtender_Factory create(wu.Provider<android.content.Context> provider, wu.Provider<AppToken> provider2, wu.Provider<ServiceManager> provider3) {
        return new KymWebLinkExtender_Factory(provider, provider2, provider3);
    }

    /**
     * Builds an instance without providers. The argument order must match the constructor:
     * context, token, then service manager.
     */
    public static KymWebLinkExtender newInstance(android.content.Context context, AppToken appToken, ServiceManager serviceManager) {
        return new KymWebLinkExtender(context, appToken, serviceManager);
    }
}
