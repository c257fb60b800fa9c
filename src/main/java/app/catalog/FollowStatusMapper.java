/*
 * Turns a follow-status JSON reply into a SocialProfile. The "info" object supplies the following
 * flag and, when they are present, the follower and followed lists.
 */
package app.catalog;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import social.SocialProfile;

import model.ListBuilder;

import json.JsonHelpers;

public final class FollowStatusMapper implements io.reactivex.functions.Function {

    public static final FollowStatusMapper instance = new FollowStatusMapper();

    @Override
    public Object apply(Object body) {
        // If the reply has no "info", null is passed to the JsonHelpers readers below.
        JsonElement info = ((JsonElement) body).getAsJsonObject().get("info");

        SocialProfile profile = new SocialProfile();
        profile.isFollowing = JsonHelpers.getBoolean(info, "IsFollowing");

        JsonArray followers = JsonHelpers.getArray(info, "Followers");
        // When an array is missing, the profile's list field keeps whatever SocialProfile set it
        // to.
        if (followers != null) {
            profile.followers = SocialProfile.fillList(followers, new ListBuilder<>(followers.size()));
        }

        JsonArray follows = JsonHelpers.getArray(info, "Follows");
        if (follows != null) {
            profile.follows = SocialProfile.fillList(follows, new ListBuilder<>(follows.size()));
        }

        return profile;
    }

}
