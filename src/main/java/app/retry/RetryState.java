package app.retry;

/**
 * The progress of one retrying chain: how many attempts were made, how many are allowed and the
 * delay before each retry. It is changed by each failure, so one chain owns one instance.
 */
public final class RetryState {
    public final int maxAttempts;
    public final long delayMillis;
    public int attempt;

    public RetryState(int maxAttempts, long delayMillis) {
        this.maxAttempts = maxAttempts;
        this.delayMillis = delayMillis;
    }
}
