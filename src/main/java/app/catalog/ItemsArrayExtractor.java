/*
 * A map function that returns the "items" member of a JSON object reply. A non-object reply
 * throws. A missing member gives null, which RxJava's map reports as an error.
 */
package app.catalog;

import com.google.gson.JsonElement;

import io.reactivex.functions.Function;

public final class ItemsArrayExtractor implements Function {
    public static final ItemsArrayExtractor INSTANCE = new ItemsArrayExtractor();

    @Override
    public final Object apply(Object obj) {
        JsonElement jsonElement = (JsonElement) obj;
        return jsonElement.getAsJsonObject().get("items");
    }
}
