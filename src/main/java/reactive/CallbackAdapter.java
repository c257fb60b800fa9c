package reactive;

import callbacks.CompletionCallback;
import io.reactivex.functions.Action;

/**
 * The completion action of a subscription, handed to a callback. Kind 2 (the one in use) tells a
 * {@link CompletionCallback}; other kinds do the same.
 */
public final class CallbackAdapter implements Action {
    public final Object target;
    public final int kind;

    public CallbackAdapter(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void run() {
        ((CompletionCallback) target).onComplete();
    }
}
