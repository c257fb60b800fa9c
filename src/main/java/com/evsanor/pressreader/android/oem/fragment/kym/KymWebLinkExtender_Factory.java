/*
 * Builds KymWebLinkExtender instances for Dagger. The three providers are kept from construction,
 * and each get() asks them for a context, a token and a service manager in that order. It then
 * hands all three to newInstance, which calls the constructor.
 */
package com.evsanor.pressreader.android.oem.fragment.kym;

import com.evsanor.pressreader.android.core.ServiceManager;

import app.piano.auth.AppToken;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class KymWebLinkExtender_Factory implements Factory<KymWebLinkExtender> {
    private final Provider<android.content.Context> contextProvider;
    private final Provider<AppToken> appTokenProvider;
    private final Provider<com.evsanor.pressreader.android.core.ServiceManager> serviceManagerProvider;

    public KymWebLinkExtender_Factory(Provider<android.content.Context> provider, Provider<AppToken> provider2, Provider<com.evsanor.pressreader.android.core.ServiceManager> provider3) {
        this.contextProvider = provider;
        this.appTokenProvider = provider2;
        this.serviceManagerProvider = provider3;
    }

    @Override
    public KymWebLinkExtender get() {
        // The providers are queried on every call, so every get() builds a new KymWebLinkExtender
        // even when the providers return shared objects.
        return newInstance(contextProvider.get(), appTokenProvider.get(), serviceManagerProvider.get());
    }

    public static KymWebLinkExtender_Factory create(Provider<android.content.Context> provider, Provider<AppToken> provider2, Provider<ServiceManager> provider3) {
        return new KymWebLinkExtender_Factory(provider, provider2, provider3);
    }

    /**
     * Being static, it lets callers that already hold the three values build an instance without
     * any providers.
     */
    public static KymWebLinkExtender newInstance(android.content.Context context, AppToken appToken, ServiceManager serviceManager) {
        return new KymWebLinkExtender(context, appToken, serviceManager);
    }
}
