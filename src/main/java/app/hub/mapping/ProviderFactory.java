package app.hub.mapping;

import app.provider.InstanceProvider;

/**
 * The factory is shared, but every get() call returns a new ProviderProduct.
 */
public final class ProviderFactory implements InstanceProvider<ProviderProduct> {
    @Override
    public ProviderProduct get() {
        return new ProviderProduct();
    }

    /**
     * The holder class is initialised on first access, so the shared factory is created only then.
     */
    public static final class InstanceHolder {
        public static final ProviderFactory instance = new ProviderFactory();
        /** The same shared factory, under the name the cards store's provider reads. */
        public static final ProviderFactory INSTANCE = instance;
    }
}
