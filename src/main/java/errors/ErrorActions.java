package errors;

import io.reactivex.functions.Consumer;

/** Shared error handlers for Rx subscriptions. */
public final class ErrorActions {
    /** Logs the error and otherwise ignores it: the app's shared error logger. */
    @SuppressWarnings("unchecked")
    public static final Consumer<Throwable> DEFAULT = app.data.ErrorLogger.INSTANCE;

    private ErrorActions() {
    }
}
