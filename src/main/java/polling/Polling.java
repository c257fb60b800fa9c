package polling;

import android.os.Handler;

/**
 * Active polling: sends message {@link #MSG_POLL} to the handler every interval (the first after
 * one interval) until cancelled. The handler's callback does the refresh.
 */
public final class Polling implements Poller {

    public static final int MSG_POLL = 1;
    public static final long DEFAULT_INTERVAL_MS = 60_000L;

    public final Handler handler;
    public final long intervalMs;
    private volatile boolean cancelled;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (cancelled) {
                return;
            }
            handler.sendEmptyMessage(MSG_POLL);
            handler.postDelayed(this, intervalMs);
        }
    };

    public Polling(Handler handler) {
        this(handler, DEFAULT_INTERVAL_MS);
    }

    public Polling(Handler handler, long intervalMs) {
        this.handler = handler;
        this.intervalMs = intervalMs;
        handler.postDelayed(tick, intervalMs);
    }

    @Override
    public void cancel() {
        cancelled = true;
        handler.removeCallbacks(tick);
        handler.removeMessages(MSG_POLL);
    }
}
