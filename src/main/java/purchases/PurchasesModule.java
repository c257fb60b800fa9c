package purchases;

/**
 * Module of the store and payment components for purchases. It has no state.
 */
public final class PurchasesModule {
}
