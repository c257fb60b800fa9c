package payment;

import app.di2.DaggerAppComponentImpl;
import purchases.PurchasesModule;

/**
 * Collects what the component needs before it is built: the core component and the modules. A
 * module left null is filled with its default by the caller.
 */
public final class PaymentComponentBuilder {
    public DaggerAppComponentImpl coreComponent;
    public PurchasesModule purchasesModule;
    public PaymentModule paymentModule;
}
