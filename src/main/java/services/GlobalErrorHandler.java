package services;

import io.reactivex.functions.Consumer;
import logging.Log2;

/**
 * RxJava's global error handler: errors that no subscriber could take (for example after
 * disposal) are logged instead of crashing the app.
 */
public final class GlobalErrorHandler implements Consumer<Throwable> {

    public static final GlobalErrorHandler INSTANCE = new GlobalErrorHandler();

    private GlobalErrorHandler() {
    }

    @Override
    public void accept(Throwable throwable) {
        Log2.tag("RxJava").error(throwable);
    }
}
