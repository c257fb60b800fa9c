/*
 * Maps a JSON response object to the string under its "id" key, and builds Android Bundles that
 * hold a single string.
 */
package app.catalog;

import android.os.Bundle;

import com.google.gson.JsonElement;

public final class BundleIdMapper implements io.reactivex.functions.Function {
    public static final BundleIdMapper instance = new BundleIdMapper();

    @Override
    public Object apply(Object input) {
        JsonElement element = (JsonElement) input;
        // Throws if the element is not an object; if "id" is missing, get returns null and the
        // getAsString call fails.
        return element.getAsJsonObject().get("id").getAsString();
    }

    public static Bundle createBundle(String key, String value) {
        // The new Bundle holds only this one key.
        Bundle bundle = new Bundle();
        bundle.putString(key, value);
        return bundle;
    }

    /** The same one-string Bundle, under the name the trackers use. */
    public static Bundle stringBundle(String key, String value) {
        return createBundle(key, value);
    }
}
