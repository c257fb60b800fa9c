/*
 * Fetches the ManageSubscription case of a behaviour profile from the current service and reduces
 * the response to its manage action.
 */
package app.catalog;

import app.di.AppContainer;
import com.google.gson.JsonObject;
import com.evsanor.pressreader.android.core.net.ApiRequest;
import io.reactivex.Single;

public final class ManageSubscriptionApi {

    public static Single<JsonObject> getManageSubscription(String profileId) {
        // profileId goes into the path exactly as given. ManageActionFinder then yields the manage
        // action, or the Single fails when there is none.
        return new ApiRequest(AppContainer.getInstance().getServiceManager().getCurrentService(),
                "subscriptions/behaviourprofiles/" + profileId + "/cases/ManageSubscription").execute()
                .map(ManageActionFinder.INSTANCE);
    }

    /** The manage-subscription action of the behaviour profile with this name: the same as getManageSubscription. */
    public static Single<JsonObject> loadProfile(String profileName) {
        return getManageSubscription(profileName);
    }
}
