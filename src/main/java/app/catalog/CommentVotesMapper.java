/*
 * Turns a JSON vote result into an int array ordered as [Vote, LikeItVotes, HateItVotes].
 * Consumers index that array by position, so the order must not change.
 */
package app.catalog;

import io.reactivex.functions.Function;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public final class CommentVotesMapper implements Function {
    public static final CommentVotesMapper INSTANCE = new CommentVotesMapper();

    @Override
    public final Object apply(Object obj) {
        JsonObject asJsonObject = ((JsonElement) obj).getAsJsonObject();
        // Gson's get returns null for a missing member, so an absent key ends in a
        // NullPointerException here.
        return new int[]{asJsonObject.get("Vote").getAsInt(), asJsonObject.get("LikeItVotes").getAsInt(), asJsonObject.get("HateItVotes").getAsInt()};
    }
}
