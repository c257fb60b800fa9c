/*
 * Reads one media entry's size and addresses from a JSON object, passing a capitalized and a
 * lowercase key name for each field.
 */
package article.media;

import com.google.gson.JsonObject;

import json.JsonHelpers;

public final class ThumbnailInfo {

    public final int height;
    public final String url;
    public final String thumbnailUrl;
    public final int width;

    public ThumbnailInfo(JsonObject jsonObject) {
        // -1 is the default passed to JsonHelpers for the width and height, and null the default
        // for the addresses.
        width = JsonHelpers.getInt(jsonObject, -1, new String[]{
                "Width", "width"
        });
        height = JsonHelpers.getInt(jsonObject, -1, new String[]{
                "Height", "height"
        });
        JsonHelpers.getString(jsonObject, null, new String[]{
                "Title", "caption"
        });
        url = JsonHelpers.getString(jsonObject, null, new String[]{
                "Url", "url"
        });
        thumbnailUrl = JsonHelpers.getString(jsonObject, null, new String[]{
                "ThumbnailUrl", "thumbnail"
        });
    }
}
