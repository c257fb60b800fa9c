package app.catalog;

import com.google.gson.JsonElement;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.net.ApiRequest;

import social.SocialProfile;

public final class SocialProfileApi {

    public static xt.u_2<SocialProfile> fetchProfile(Service service, String provider, String userId) {
        // provider and userId go into the path as given, so a "/" inside either one adds path
        // segments. The profile is fetched with POST.
        ApiRequest request = new ApiRequest(service, "social/profiles/" + provider + "/" + userId);
        xt.u_2 response = request.executePost()
                .t(tu.a_2.b);
        ku.s_2 profile = new ku.s_2<>(response, FollowStatusMapper.instance);
        DispatchingConsumer fallback = new DispatchingConsumer(provider, 2);
        return new ku.k_2<>(profile, fallback);
    }

    /**
     * Uses GET and takes no Service argument.
     */
    public static xt.u_2<JsonElement> fetchCurrentProfile() {
        ApiRequest request = new ApiRequest(com.braze.ui.widget.e_2.a(), "social/profiles/current");
        return request.execute();
    }

}
