/*
 * Sends {"enabled": true} or {"enabled": false} to the current service's hotzone status endpoint.
 * The Completable completes when the raw request succeeds, and the response body is ignored.
 */
package app.catalog;

import app.di.AppContainer;

import com.google.gson.JsonObject;

import com.evsanor.pressreader.android.core.net.ApiRequest;

import io.reactivex.Completable;

public final class HotzoneApi {
    public static Completable setHotzoneEnabled(boolean z) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("enabled", Boolean.valueOf(z));
        ApiRequest apiRequest = new ApiRequest(AppContainer.getInstance().getServiceManager().getCurrentService(), "SponsorshipManager/SetHotzoneStatus");
        apiRequest.body = jsonObject.toString();
        return Completable.fromSingle(apiRequest.executeRaw());
    }
}
