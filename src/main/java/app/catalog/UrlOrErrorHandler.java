/*
 * Can act as an Rx mapping function that pulls the url string from a JSON object, or as an Rx
 * error consumer that logs the Throwable.
 */
package app.catalog;

import com.google.gson.JsonElement;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import logging.Log2;

public final class UrlOrErrorHandler implements Function<Object, String>, Consumer<Object> {
    /**
     * Two instances of the same stateless class, named for the roles they are used in; either one
     * can serve both roles.
     */
    public static final UrlOrErrorHandler urlMapper = new UrlOrErrorHandler();
    public static final UrlOrErrorHandler errorLogger = new UrlOrErrorHandler();

    @Override
    public void accept(Object error) {
        // The value is cast to Throwable, so only an Rx error should be passed here.
        Log2.sink.logException((Throwable) error, "RX Exception", new Object[0]);
    }

    @Override
    public String apply(Object value) {
        // A value that is not an object throws IllegalStateException, and a missing url throws
        // NullPointerException.
        return ((JsonElement) value).getAsJsonObject().get("url").getAsString();
    }
}
