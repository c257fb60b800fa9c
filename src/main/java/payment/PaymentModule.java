package payment;

/**
 * Module of the store and payment components. It has no state.
 */
public final class PaymentModule {
}
