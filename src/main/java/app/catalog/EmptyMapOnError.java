package app.catalog;

import java.util.HashMap;

public final class EmptyMapOnError implements io.reactivex.functions.Function {

    public static final EmptyMapOnError instance = new EmptyMapOnError();

    public static String buildKey(String issueId, long pageIndex) {
        // There is no separator: "a1" with 2 and "a" with 12 both give "a12".
        return issueId + pageIndex;
    }

    @Override
    public Object apply(Object input) {
        return new HashMap<>();
    }
}
