/*
 * Two JSON mappers, chosen by kind. ARRAY_MAPPER turns a JSON array into a list of CustomProfile.
 * OBJECT_MAPPER binds a JSON object to SubscriptionStatusApi.AccountInfo with Gson.
 */
package app.catalog;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.evsanor.pressreader.android.core.analytics.customprofiles.CustomProfile;

import java.util.ArrayList;
import java.util.Iterator;

import io.reactivex.functions.Function;

public final class JsonMapper implements Function {
    public static final JsonMapper ARRAY_MAPPER = new JsonMapper(0);
    public static final JsonMapper OBJECT_MAPPER = new JsonMapper(1);
    public final int kind;

    public JsonMapper(int i) {
        this.kind = i;
    }

    @Override
    public final Object apply(Object obj) {
        switch (this.kind) {
            case 0:
                JsonElement jsonElement = (JsonElement) obj;
                ArrayList arrayList = new ArrayList();
                // A non-array element, such as an object or JsonNull, gives an empty list instead
                // of an error.
                if (jsonElement.isJsonArray()) {
                    Iterator<JsonElement> it2 = jsonElement.getAsJsonArray().iterator();
                    while (it2.hasNext()) {
                        arrayList.add(CustomProfile.Parser.fromJson(it2.next()));
                    }
                }
                return arrayList;
            default:
                JsonElement jsonElement2 = (JsonElement) obj;
                // JsonNull gives a default AccountInfo, because Gson would return null for it and
                // RxJava's map rejects a null result.
                return jsonElement2.isJsonNull() ? new SubscriptionStatusApi.AccountInfo() : (SubscriptionStatusApi.AccountInfo) new Gson().fromJson(jsonElement2, SubscriptionStatusApi.AccountInfo.class);
        }
    }
}
