/*
 * An onErrorReturn function that ignores the Throwable and returns a new empty JsonArray, so a
 * failed request looks like an empty list.
 */
package app.catalog;

import com.google.gson.JsonArray;

import io.reactivex.functions.Function;

public final class EmptyJsonArrayOnError implements Function {
    public static final EmptyJsonArrayOnError INSTANCE = new EmptyJsonArrayOnError();

    @Override
    public final Object apply(Object obj) {
        Throwable th = (Throwable) obj;
        return new JsonArray();
    }
}
