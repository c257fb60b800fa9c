package app.bookstore;

import functions.Consumer;

import logs.AppLog;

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
        AppLog.LogSink newLog = AppLog.sink;
        newLog.setTag("MyLibraryController");
        newLog.error(it);
    }
}
