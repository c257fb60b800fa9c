package app.mapping;

import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns a failed history request into an empty history.
 */
public final class ListMapper implements Function<Throwable, List> {
    public static final ListMapper INSTANCE = new ListMapper();

    @Override
    public List apply(Throwable throwable) {
        return new ArrayList<>(0);
    }
}
