package payment;

import app.di2.DaggerAppComponentImpl;
import purchases.PurchasesModule;

/**
 * Component of the payment screens feature: it holds its modules and the core component it draws its
 * shared services from. The arguments come in the order AppInitializer passes them.
 */
public final class DaggerPaymentComponent {
    public final PaymentUiModule paymentUiModule;
    public final PurchasesModule purchasesModule;
    public final PaymentModule paymentModule;
    public final DaggerAppComponentImpl coreComponent;

    public DaggerPaymentComponent(PaymentUiModule paymentUiModule, PurchasesModule purchasesModule, PaymentModule paymentModule, DaggerAppComponentImpl coreComponent) {
        this.paymentUiModule = paymentUiModule;
        this.purchasesModule = purchasesModule;
        this.paymentModule = paymentModule;
        this.coreComponent = coreComponent;
    }
}
