package app.bookstore;

import io.reactivex.functions.Consumer;

import logging.Log2;

public final class ErrorLogger implements Consumer {
    /**
     * Holds no state, so one shared instance serves all callers.
     */
    public static final ErrorLogger INSTANCE = new ErrorLogger();

    /**
     * Logs the received throwable under the "MyLibraryController" tag.
     * @param obj the throwable
     */
    @Override
    public final void accept(Object obj) {
        Throwable it = (Throwable) obj;
        Log2.LogSink newLog = Log2.sink;
        newLog.tag("MyLibraryController");
        newLog.error(it);
    }
}
