/*
 * Sets the advertisementFramework field of a KyMWebViewerLayout through Dagger's MembersInjector
 * contract. create() wraps a provider, and injectMembers() takes one instance from it on each call
 * and passes it to the static injectAdvertisementFramework, which writes the field.
 */
package com.evsanor.pressreader.android.oem.fragment.kym;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class KyMWebViewerLayout_MembersInjector implements MembersInjector<KyMWebViewerLayout> {
    private final Provider<up.AdvertisementFramework> advertisementFrameworkProvider;

    public KyMWebViewerLayout_MembersInjector(Provider<up.AdvertisementFramework> provider) {
        this.advertisementFrameworkProvider = provider;
    }

    public static MembersInjector<KyMWebViewerLayout> create(Provider<up.AdvertisementFramework> provider) {
        return new KyMWebViewerLayout_MembersInjector(provider);
    }

    public void injectMembers(KyMWebViewerLayout kyMWebViewerLayout) {
        // get() runs on every injection, so whether two layouts share one framework instance
        // depends on the provider's scope.
        injectAdvertisementFramework(kyMWebViewerLayout, this.advertisementFrameworkProvider.get());
    }

    public static void injectAdvertisementFramework(KyMWebViewerLayout kyMWebViewerLayout, up.AdvertisementFramework advertisementFramework) {
        kyMWebViewerLayout.advertisementFramework = advertisementFramework;
    }
}
