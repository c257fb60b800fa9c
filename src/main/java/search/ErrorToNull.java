package search;

import io.reactivex.functions.Function;

import app.catalog.SearchApi;

import java.util.ArrayList;
import java.util.List;

/**
 * Stands in for a failed recommendations request. Rx does not carry null, so the "no value"
 * it gives is an empty list, which adds no rows.
 */
public final class ErrorToNull implements Function<Throwable, List<SearchApi.SearchTerm>> {
    public static final ErrorToNull INSTANCE = new ErrorToNull();

    @Override
    public List<SearchApi.SearchTerm> apply(Throwable throwable) {
        return new ArrayList<>(0);
    }
}
