/*
 * Injection factory whose kind chooses the product. Kind 0 builds a CatalogRepository from a
 * CatalogCache. Any other kind builds a PurchaseProcessor from a PaymentService. Each get asks the
 * provider anew and returns a new object.
 */
package app.catalog2;

import app.billing.PurchaseProcessor;
import app.payments.PaymentService;

import com.evsanor.pressreader.android.core.catalog.CatalogCache;
import com.evsanor.pressreader.android.core.catalog.CatalogRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CatalogProviderFactory implements Factory {
    public final Provider provider;

    public final int kind;

    @Override
    public final Object get() {
        switch (this.kind) {
            case 0: {
                final CatalogCache cache = (CatalogCache) provider.get();
                return new CatalogRepository(cache);
            }
            default: {
                final PaymentService manager = (PaymentService) provider.get();
                return new PurchaseProcessor(manager);
            }
        }
    }

    /**
     * The provider must supply the type that matches kind, or get throws ClassCastException.
     */
    public CatalogProviderFactory(Provider catalogIn, int kind) {
        this.kind = kind;
        provider = catalogIn;
    }
}
