package app.catalog;

import java.util.HashMap;

public final class EmptyMapOnError implements io.reactivex.functions.Function {

    public static final EmptyMapOnError instance = new EmptyMapOnError();

    public static String buildKey(String issueId, long pageIndex) {
        // A separator keeps "a1" with 2 ("a1:2") apart from "a" with 12 ("a:12").
        return issueId + ":" + pageIndex;
    }

    @Override
    public Object apply(Object input) {
        return new HashMap<>();
    }
}
