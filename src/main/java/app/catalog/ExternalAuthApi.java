/*
 * Sends an external provider's token to ExternalAuth/AuthorizeToken as a JSON POST body and
 * returns the raw JSON reply as a Single.
 */
package app.catalog;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.net.ApiRequest;

import io.reactivex.Single;

public final class ExternalAuthApi {

    public static Single<JsonElement> authorizeToken(Service service, String provider, String token, String authType, boolean linkToCurrentAccount, boolean syncOnly) {
        // Booleans are added as JSON booleans and strings as JSON strings; Gson adds a null string
        // as JSON null.
        JsonObject json = new JsonObject();
        json.addProperty("provider", provider);
        json.addProperty("token", token);
        json.addProperty("linkToCurrentAccount", linkToCurrentAccount);
        json.addProperty("authType", authType);
        json.addProperty("syncOnly", syncOnly);

        ApiRequest request = new ApiRequest(service, "ExternalAuth/AuthorizeToken");
        request.body = json.toString();

        return request.executePost();
    }
}
