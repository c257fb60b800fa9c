package app.catalog;

import com.google.gson.JsonObject;
import com.evsanor.pressreader.android.core.net.ApiRequest;
import reactive.Single;

public final class ManageSubscriptionApi {

    public static Single<JsonObject> getManageSubscription(String profileId) {
        // The response is reduced to its "manage" action object by ManageActionFinder.
        return new ApiRequest(com.braze.ui.widget.e_2.a(),
                android.support.v4.media.c_2.a("subscriptions/behaviourprofiles/", profileId, "/cases/ManageSubscription")).execute()
                .map(ManageActionFinder.INSTANCE);
    }
}
