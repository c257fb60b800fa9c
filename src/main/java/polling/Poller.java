package polling;

/**
 * The refresh schedule a feed presenter holds: either {@link Idle} (no polling) or {@link Polling}
 * (a message to the presenter's handler at a fixed interval). Cancelling stops any further
 * messages.
 */
public interface Poller {
    void cancel();
}
