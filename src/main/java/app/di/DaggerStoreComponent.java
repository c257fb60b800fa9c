package app.di;

import app.di2.DaggerAppComponentImpl;
import payment.PaymentModule;
import purchases.PurchasesModule;

/**
 * Component of the store feature: it holds its modules and the core component it draws its
 * shared services from. The arguments come in the order AppInitializer passes them.
 */
public final class DaggerStoreComponent {
    public final PaymentModule paymentModule;
    public final PurchasesModule purchasesModule;
    public final DaggerAppComponentImpl coreComponent;

    public DaggerStoreComponent(PaymentModule paymentModule, PurchasesModule purchasesModule, DaggerAppComponentImpl coreComponent) {
        this.paymentModule = paymentModule;
        this.purchasesModule = purchasesModule;
        this.coreComponent = coreComponent;
    }
}
