package payment;

/**
 * Holds the one DaggerPaymentComponent of the process; AppInitializer sets it at start-up, null before.
 */
public final class PaymentComponentHolder {
    public static DaggerPaymentComponent component;

    private PaymentComponentHolder() {
    }
}
