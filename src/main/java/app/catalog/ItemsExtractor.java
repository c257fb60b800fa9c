/*
 * Works like ItemsArrayExtractor. In fetchUserCollections, a missing "items" becomes an error,
 * which then falls back to an empty array.
 */
package app.catalog;

import com.google.gson.JsonElement;

import io.reactivex.functions.Function;

public final class ItemsExtractor implements Function {
    public static final ItemsExtractor INSTANCE = new ItemsExtractor();

    @Override
    public final Object apply(Object obj) {
        JsonElement jsonElement = (JsonElement) obj;
        return jsonElement.getAsJsonObject().get("items");
    }
}
