/*
 * Shared, stateless RxJava error consumer that forwards each received Throwable to the log sink.
 */
package app.data;

import logging.Log2;

import io.reactivex.functions.Consumer;

public final class ErrorLogger implements Consumer {
    public static final ErrorLogger INSTANCE = new ErrorLogger();

    @Override
    public final void accept(Object o) {
        Throwable e = (Throwable) o;
        Log2.sink.error(e);
    }
}
