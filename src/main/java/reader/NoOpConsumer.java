package reader;

import io.reactivex.functions.Action;

/** An Action that does nothing, for completions that need no handling. */
public final class NoOpConsumer implements Action {
    public static final NoOpConsumer INSTANCE = new NoOpConsumer();

    @Override
    public void run() {
    }
}
