/*
 * Rx mapping function that reads the token string from a JSON response, giving an empty string
 * when there is none.
 */
package app.catalog;

import com.google.gson.JsonElement;
import io.reactivex.functions.Function;
import json.JsonHelpers;

public final class TokenExtractor implements Function {
    public static final TokenExtractor INSTANCE = new TokenExtractor();

    @Override
    public final Object apply(Object value) {
        JsonElement element = (JsonElement) value;
        Object obj = HomeFeedApi.lock;
        // A missing token yields "" rather than null.
        return JsonHelpers.getString(element, "token", "");
    }
}
