package app.catalog;

import com.google.gson.JsonObject;

import com.evsanor.pressreader.android.core.net.ApiRequest;

import xt.Completable;

public final class HotzoneApi {
    /**
     * Sends {"enabled": z}. A Completable is returned, so the raw response body is not passed on.
     */
    public static Completable setHotzoneEnabled(boolean z) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("enabled", Boolean.valueOf(z));
        ApiRequest apiRequest = new ApiRequest(com.braze.ui.widget.e_2.a(), "SponsorshipManager/SetHotzoneStatus");
        apiRequest.body = jsonObject.toString();
        return new fu.k_2<>(apiRequest.executeRaw());
    }
}
