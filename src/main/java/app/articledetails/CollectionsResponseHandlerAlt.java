/*
 * Zip function that TranslationLoader uses. It stores the settings JSON on the popup, updates the
 * popup's collections from the response's "collections" array, and returns the response unchanged.
 */
package app.articledetails;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

public final class CollectionsResponseHandlerAlt implements io.reactivex.functions.BiFunction {
    public final SmartPopup presenter;

    public CollectionsResponseHandlerAlt(SmartPopup presenter) {
        this.presenter = presenter;
    }

    @Override
    public Object apply(Object o, Object o2) {
        SmartPopup presenter = this.presenter;
        JsonElement collectionsResponse = (JsonElement) o;
        JsonElement settingsJson = (JsonElement) o2;
        presenter.setSettingsJson(settingsJson);
        // The response must be an object holding a "collections" array. If that key is missing or
        // is not an array, the call throws and the zip stream errors.
        JsonArray collectionsJson = collectionsResponse.getAsJsonObject().get("collections").getAsJsonArray();
        presenter.updateCollections(collectionsJson, settingsJson);
        return collectionsResponse;
    }
}
