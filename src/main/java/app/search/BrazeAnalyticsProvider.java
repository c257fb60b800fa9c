/*
 * Supplies a BrazeCardsStore built from a Braze instance and a ProviderProduct. The Braze source
 * is injected, while the second source is always ProviderFactory.InstanceHolder.INSTANCE.
 */
package app.search;

import app.hub.mapping.ProviderFactory;
import app.hub.mapping.ProviderProduct;

import com.braze.Braze;

import factories.CardsStoreProvider;
import app.provider.InstanceProvider;

public final class BrazeAnalyticsProvider implements CardsStoreProvider {
    public final InstanceProvider<Braze> brazeProvider;
    public final InstanceProvider<ProviderProduct> cacheProvider;

    @Override
    public final Object get() {
        // Each call asks both providers again and builds a new store.
        return new BrazeCardsStore(brazeProvider.get(), cacheProvider.get());
    }

    public BrazeAnalyticsProvider(InstanceProvider<Braze> brazeProvider) {
        this.brazeProvider = brazeProvider;
        this.cacheProvider = ProviderFactory.InstanceHolder.INSTANCE;
    }
}
