package app.di;

import app.di2.DaggerAppComponentImpl;
import payment.PaymentModule;
import purchases.PurchasesModule;

/**
 * Collects what the component needs before it is built: the core component and the modules. A
 * module left null is filled with its default by the caller.
 */
public final class StoreComponentBuilder {
    public DaggerAppComponentImpl coreComponent;
    public PaymentModule paymentModule;
    public PurchasesModule purchasesModule;
}
