package comments;

import com.google.gson.JsonObject;

import json.JsonHelpers;

/**
 * One post of an article's comment thread, as the article JSON carries it under Comment.Posts.
 */
public final class Comment {

    /** The media a post refers to; playable when it can be played in the reader. */
    public static final class MediaRef {
        public final boolean playable;

        public MediaRef(JsonObject json) {
            this.playable = JsonHelpers.getBoolean(json, "Playable");
        }
    }

    /** The post as received. */
    public final JsonObject json;
    /** The post's media reference, or null when it has none. */
    public final MediaRef mediaRef;

    public Comment(JsonObject json) {
        this.json = json;
        JsonObject media = JsonHelpers.getObjectOrNull(json, "MediaRef");
        this.mediaRef = media != null ? new MediaRef(media) : null;
    }
}
