/*
 * Rx error fallback shared through INSTANCE that swaps any Throwable for a fresh empty list, so
 * SearchAdapter's catalog request yields no rows instead of an error.
 */
package search;

import io.reactivex.functions.Function;

import java.util.ArrayList;

public final class ErrorToEmptyList implements Function {
    public static final ErrorToEmptyList INSTANCE = new ErrorToEmptyList();

    @Override
    public final Object apply(Object obj) {
        Throwable th = (Throwable) obj;
        int defaultValue = SearchAdapter.DEFAULT_VALUE;
        return new ArrayList<>(0);
    }
}
