package search;

import io.reactivex.functions.Function;

import java.util.ArrayList;

/**
 * Stands in for a failed recommendations request. Rx does not carry null, so the "no value"
 * it gives is an empty list, which adds no rows.
 */
public final class ErrorToNull implements Function<Throwable, Object> {
    public static final ErrorToNull INSTANCE = new ErrorToNull();

    @Override
    public Object apply(Throwable throwable) {
        return new ArrayList<>(0);
    }
}
