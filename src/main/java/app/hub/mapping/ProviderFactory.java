package app.hub.mapping;

import dagger.internal.Factory;

/**
 * The factory is shared, but every get() call returns a new ProviderProduct.
 */
public final class ProviderFactory implements Factory {
    @Override
    public Object get() {
        return new ProviderProduct();
    }

    /**
     * The holder class is initialised on first access, so the shared factory is created only then.
     */
    public static final class InstanceHolder {
        public static final ProviderFactory instance = new ProviderFactory();
    }
}
