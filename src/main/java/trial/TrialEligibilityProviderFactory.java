/*
 * Dagger factory that, on each get call, takes a ProductRepository and a
 * TrialEligibilityRepository from its providers and builds a new TrialEligibilityProvider from
 * them.
 */
package trial;

import app.catalog.TrialEligibilityRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

import products.ProductRepository;

public final class TrialEligibilityProviderFactory implements Factory {
    public final Provider<TrialEligibilityRepository> settingsProvider;
    public final Provider<ProductRepository> functionProvider;

    /**
     * The order of the arguments matters: the first provider must supply ProductRepository and is
     * stored as functionProvider, the second supplies TrialEligibilityRepository and is stored as
     * settingsProvider.
     */
    public TrialEligibilityProviderFactory(Provider<ProductRepository> provider,
            Provider<TrialEligibilityRepository> provider2) {
        this.functionProvider = provider;
        this.settingsProvider = provider2;
    }

    @Override
    public final Object get() {
        ProductRepository productRepository = this.functionProvider.get();
        TrialEligibilityRepository trialEligibilityRepository = this.settingsProvider.get();
        // Arguments are passed in the same order the constructor parameters take them: products
        // first, then eligibility.
        return new TrialEligibilityProvider(productRepository, trialEligibilityRepository);
    }
}
