/*
 * Logs a Throwable when used as a Consumer; when used as a Function, it takes a JSON object and
 * returns its url member as a string.
 */
package com.evsanor.pressreader.android.newspaperview;

import com.google.gson.JsonElement;

import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import logging.Log2;

public final class ThrowableLoggerUrlMapper implements Consumer, Function {
    public static final ThrowableLoggerUrlMapper errorHandler = new ThrowableLoggerUrlMapper();
    /**
     * A separate object from errorHandler that behaves the same; its role depends only on whether
     * accept or apply is called.
     */
    public static final ThrowableLoggerUrlMapper urlMapper = new ThrowableLoggerUrlMapper();
    /** The error logger under the name NetworkUtils and ArticleDetailsPresenter use. */
    public static final ThrowableLoggerUrlMapper INSTANCE = errorHandler;

    @Override
    public void accept(Object value) {
        Log2.error((Throwable) value);
    }

    @Override
    public Object apply(Object value) {
        return ((JsonElement) value).getAsJsonObject().get("url").getAsString();
    }
}
