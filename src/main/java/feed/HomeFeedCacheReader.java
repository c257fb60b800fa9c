/*
 * Reads the cached home feed from app-private files into one JSON object with items and
 * relatedStories arrays. The related-stories file is optional and becomes an empty array when it
 * is missing. A missing homefeed_cache file makes openFileInput throw FileNotFoundException out of
 * call.
 */
package feed;

import android.content.Context;

import app.di.AppContainer;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import files.FileUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.concurrent.Callable;

public final class HomeFeedCacheReader implements Callable {
    public static final HomeFeedCacheReader INSTANCE = new HomeFeedCacheReader();

    @Override
    public final Object call() throws FileNotFoundException {
        Context context = AppContainer.getInstance().context;
        StringBuilder sb = FileUtils.readStream(context.openFileInput("homefeed_cache"));
        // Existence is checked first because openFileInput would throw for a missing
        // related-stories file.
        File fileStreamPath = context.getFileStreamPath("related_stories_cache");
        StringBuilder sb2 = null;
        if (fileStreamPath != null && fileStreamPath.exists()) {
            sb2 = FileUtils.readStream(context.openFileInput("related_stories_cache"));
        }
        // Both files must hold JSON arrays, or getAsJsonArray throws IllegalStateException.
        JsonElement parse = new JsonParser().parse(sb.toString());
        JsonObject jsonObject = new JsonObject();
        jsonObject.add("items", parse.getAsJsonArray());
        if (sb2 != null) {
            jsonObject.add("relatedStories", new JsonParser().parse(sb2.toString()).getAsJsonArray());
        } else {
            jsonObject.add("relatedStories", new JsonArray());
        }
        return jsonObject;
    }
}
