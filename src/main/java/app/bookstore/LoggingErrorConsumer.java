/*
 * An RxJava error consumer whose mode picks its behaviour: mode 0 logs the received throwable
 * under the MyLibraryController tag, and every other mode drops it.
 */
package app.bookstore;

import io.reactivex.functions.Consumer;

import logging.Log2;

public final class LoggingErrorConsumer implements Consumer {
    public static final LoggingErrorConsumer LOGGING = new LoggingErrorConsumer(0);
    /**
     * Mode 1 reaches the default branch, so accept returns without reading the value.
     */
    public static final LoggingErrorConsumer NO_OP = new LoggingErrorConsumer(1);

    /** The names other callers use for LOGGING. */
    public static final LoggingErrorConsumer DEFAULT = LOGGING;
    public static final LoggingErrorConsumer instance = LOGGING;
    public final int mode;

    /**
     * @param mode 0 logs the throwable, any other value ignores it
     */
    public LoggingErrorConsumer(int mode) {
        this.mode = mode;
    }

    @Override
    public void accept(Object obj) {
        switch (this.mode) {
            case 0:
                // The cast assumes only throwables arrive; in mode 0 any other object throws
                // ClassCastException here.
                Throwable it = (Throwable) obj;
                Log2.LogSink newLog = Log2.sink;
                newLog.tag("MyLibraryController");
                newLog.error(it);
                return;
            default:
                return;
        }
    }
}
