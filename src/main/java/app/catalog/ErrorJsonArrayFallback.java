/*
 * Works like EmptyJsonArrayOnError. fetchCollections uses it in onErrorReturn to discard any error
 * and return a new empty JsonArray.
 */
package app.catalog;

import com.google.gson.JsonArray;

import io.reactivex.functions.Function;

public final class ErrorJsonArrayFallback implements Function {
    public static final ErrorJsonArrayFallback INSTANCE = new ErrorJsonArrayFallback();

    @Override
    public final Object apply(Object obj) {
        Throwable th = (Throwable) obj;
        return new JsonArray();
    }
}
