/*
 * Turns a JSON vote result into an int array ordered as [Vote, LikeItVotes, HateItVotes], matching
 * the order the vote event consumer reads.
 */
package app.catalog;

import io.reactivex.functions.Function;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public final class ThreadVotesMapper implements Function {
    public static final ThreadVotesMapper INSTANCE = new ThreadVotesMapper();

    @Override
    public final Object apply(Object obj) {
        JsonObject asJsonObject = ((JsonElement) obj).getAsJsonObject();
        // Each key must be present, because Gson returns null for a missing member and the call
        // would throw.
        return new int[]{asJsonObject.get("Vote").getAsInt(), asJsonObject.get("LikeItVotes").getAsInt(), asJsonObject.get("HateItVotes").getAsInt()};
    }
}
