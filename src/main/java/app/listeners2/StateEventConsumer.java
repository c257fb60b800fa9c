package app.listeners2;

import io.reactivex.functions.Consumer;

/**
 * Kind 0: a reader state event (BaseReaderActivity.StateHolder, posted by the navigation panel)
 * counts as user activity, so the reader's idle period starts again.
 */
public final class StateEventConsumer implements Consumer<Object> {
    public final BaseReaderActivity activity;
    public final int kind;

    public StateEventConsumer(BaseReaderActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void accept(Object event) {
        if (!activity.isFinishing()) {
            activity.resetIdleTimer();
        }
    }
}
