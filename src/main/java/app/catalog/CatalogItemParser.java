/*
 * Maps a JSON reply into a list of CatalogSection, one per element of its "items" array, taking
 * each element's name, cid and latest issue date. It is used as an RxJava Function through the
 * shared INSTANCE. It also holds static helpers that write a boolean to SharedPreferences with
 * apply(), which commits in the background without returning a result.
 */
package app.catalog;

import android.content.SharedPreferences;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.evsanor.pressreader.android.core.catalog.CatalogSection;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

import io.reactivex.functions.Function;
import timber.log.Timber;

public final class CatalogItemParser implements Function {
    public static final CatalogItemParser INSTANCE = new CatalogItemParser();

    public static void putBoolean(SharedPreferences preferences, String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    /** Same as {@link #putBoolean}. */
    public static void putBooleanPref(SharedPreferences preferences, String key, boolean value) {
        putBoolean(preferences, key, value);
    }

    @Override
    public Object apply(Object obj) {
        JsonElement jsonElement = (JsonElement) obj;
        ArrayList arrayList = new ArrayList();
        // A null element, or one without "items", returns an empty list. getAsJsonObject throws if
        // the element is not a JSON object.
        if (jsonElement != null && jsonElement.getAsJsonObject().has("items")) {
            JsonArray asJsonArray = jsonElement.getAsJsonObject().get("items").getAsJsonArray();
            if (!asJsonArray.isJsonNull()) {
                // A new formatter is made on each call because SimpleDateFormat is not
                // thread-safe; this keeps concurrent apply calls apart. The pattern has no zone,
                // so parsing uses the device's default time zone.
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US);
                for (int i = 0; i < asJsonArray.size(); i++) {
                    JsonObject asJsonObject = asJsonArray.get(i).getAsJsonObject();
                    CatalogSection catalogSection = new CatalogSection();
                    // name and cid have no guard, so a missing one throws out of apply and fails
                    // the whole list.
                    catalogSection.name = asJsonObject.getAsJsonPrimitive("name").getAsString();
                    catalogSection.cid = asJsonObject.getAsJsonPrimitive("cid").getAsString();
                    try {
                        // A missing latestIssue or an unparseable date is logged and leaves
                        // issueDate unset. The section is still added.
                        catalogSection.issueDate = simpleDateFormat.parse(asJsonObject.getAsJsonObject("latestIssue").getAsJsonPrimitive("issueDate").getAsString());
                    } catch (Throwable th) {
                        Timber.e(th);
                    }
                    arrayList.add(catalogSection);
                }
            }
        }
        return arrayList;
    }
}
