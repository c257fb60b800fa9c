/*
 * Requests social profiles: one by provider and user id, parsed into a SocialProfile, and the
 * current user's, returned as raw JSON.
 */
package app.catalog;

import com.google.gson.JsonElement;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.net.ApiRequest;

import app.di.AppContainer;

import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

import social.SocialProfile;

public final class SocialProfileApi {

    public static Single<SocialProfile> fetchProfile(Service service, String provider, String userId) {
        ApiRequest request = new ApiRequest(service, "social/profiles/" + provider + "/" + userId);
        // The reply to the POST is parsed on the computation scheduler.
        Single response = request.executePost()
                .observeOn(Schedulers.computation());
        Single profile = response.map(FollowStatusMapper.instance);
        DispatchingConsumer fallback = new DispatchingConsumer(provider, 2);
        // doOnSuccess passes each parsed profile to the DispatchingConsumer before the subscriber
        // receives it.
        return profile.doOnSuccess(fallback);
    }

    public static Single<JsonElement> fetchCurrentProfile() {
        ApiRequest request = new ApiRequest(AppContainer.getInstance().getServiceManager().getCurrentService(), "social/profiles/current");
        // The current service is looked up at call time.
        return request.execute();
    }

}
