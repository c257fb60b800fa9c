package payment;

/**
 * Module of the payment component for its screens. It has no state.
 */
public final class PaymentUiModule {
}
