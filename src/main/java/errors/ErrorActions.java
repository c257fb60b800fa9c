package errors;

import io.reactivex.functions.Consumer;
import timber.log.Timber;

/** Shared error handlers for Rx subscriptions. */
public final class ErrorActions {
    /** Logs the error and otherwise ignores it. */
    public static final Consumer<Throwable> DEFAULT = new Consumer<Throwable>() {
        @Override
        public void accept(Throwable throwable) {
            Timber.e(throwable);
        }
    };

    private ErrorActions() {
    }
}
