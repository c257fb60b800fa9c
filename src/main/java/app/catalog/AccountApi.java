/*
 * Wraps the account endpoints as RxJava types. Each update method builds an ApiRequest with a JSON
 * body and wraps its empty-result Single in a Completable, so callers see only success or failure.
 * Reading the account runs three requests when the user is logged in and merges them through
 * UserInfoMapper. When the user is logged out it parses only the social profile, through
 * UserInfoParser.
 */
package app.catalog;

import android.text.TextUtils;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.net.ApiRequest;
import com.evsanor.pressreader.android.view.model.UserInfo;

import json.JsonHelpers;
import io.reactivex.Completable;
import io.reactivex.Single;

public final class AccountApi {
    public static Completable updatePassword(Service service, String str, String str2) {
        JsonObject jsonObject = new JsonObject();
        // currentPassword is sent whenever it is non-null, even if it is empty, but newPassword is
        // left out when it is null or empty. For example, ("old", "") sends only currentPassword.
        if (str != null) {
            jsonObject.addProperty("currentPassword", str);
        }
        if (!TextUtils.isEmpty(str2)) {
            jsonObject.addProperty("newPassword", str2);
        }
        ApiRequest apiRequest = new ApiRequest(service, "v1/accounts/current/password");
        apiRequest.body = jsonObject.toString();
        return Completable.fromSingle(apiRequest.executeEmpty());
    }

    public static Single<UserInfo> getAccountInfo(Service service) {
        // When isLoggedIn() is false, only the current social profile is fetched and parsed.
        if (!service.isLoggedIn()) {
            return SocialProfileApi.fetchCurrentProfile().map(new UserInfoParser(service));
        }
        // The profile, notification settings and social profile are three separate requests; each
        // is its own Single until zip subscribes to them.
        Single<JsonElement> execute = new ApiRequest(service, "v1/accounts/current/profile").execute();
        Single<JsonElement> execute2 = new ApiRequest(service, "v1/accounts/current/notificationsettings").execute();
        Single<JsonElement> fetchCurrentProfile = SocialProfileApi.fetchCurrentProfile();
        UserInfoMapper userInfoMapper = new UserInfoMapper(service);
        // Single.zip emits only after all three sources succeed, and the mapper receives them in
        // this order. If any one fails, the whole Single fails instead of returning partial info.
        return Single.zip(execute, execute2, fetchCurrentProfile, userInfoMapper);
    }

    public static Completable updateEmail(Service service, UserInfo userInfo) {
        ApiRequest apiRequest = new ApiRequest(service, "v1/accounts/current/email");
        JsonHelpers.JsonBuilder jsonBuilder = new JsonHelpers.JsonBuilder();
        String str = userInfo.email;
        // With Gson, a null email is stored as a JSON null property rather than skipped.
        jsonBuilder.object.addProperty("email", str);
        apiRequest.setBody(jsonBuilder.object);
        return Completable.fromSingle(apiRequest.executeEmpty());
    }

    public static Completable updateNotificationSettings(Service service, Boolean bool, Boolean bool2) {
        ApiRequest apiRequest = new ApiRequest(service, "v1/accounts/current/notificationsettings");
        // Both Boolean arguments are unboxed, so a null for either one throws NullPointerException
        // before any request is built.
        boolean booleanValue = bool.booleanValue();
        // The four empty strings fill UserInfo's other constructor slots; only the two flags carry
        // the caller's data into toJson.
        apiRequest.setBody(new UserInfo("", "", "", "", booleanValue, bool2.booleanValue()).toJson());
        return Completable.fromSingle(apiRequest.executeEmpty());
    }

    /** The user's e-mail consents: promotions and the news digest, both sent on every update. */
    public static Completable updateEmailConsent(Service service, boolean promo, boolean news) {
        ApiRequest apiRequest = new ApiRequest(service, "v1/accounts/current/emailconsents");
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("promo", promo);
        jsonObject.addProperty("newsdigest", news);
        apiRequest.setBody(jsonObject);
        return Completable.fromSingle(apiRequest.executeEmpty());
    }

    /** The same as getAccountInfo. */
    public static Single<UserInfo> getUserInfo(Service service) {
        return getAccountInfo(service);
    }

    /** The same as updateNotificationSettings, with the two flags in the same order. */
    public static Completable updateSettings(Service service, boolean skipCache, boolean withPublications) {
        // The primitive flags are autoboxed here, so on this path the unboxing in
        // updateNotificationSettings never meets null.
        return updateNotificationSettings(service, skipCache, withPublications);
    }
}
