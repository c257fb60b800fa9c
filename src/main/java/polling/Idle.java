package polling;

/** The schedule of a presenter that is not polling: nothing is scheduled, so nothing to cancel. */
public final class Idle implements Poller {
    @Override
    public void cancel() {
    }
}
