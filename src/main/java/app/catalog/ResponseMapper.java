/*
 * Provides two RxJava mappings, picked by the int. detailsMapper (0) sanitizes the reply object
 * and builds a Publication from it; articlesMapper (1) returns the reply's "Articles" array.
 */
package app.catalog;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import content.Publication;

import json.JsonHelpers;

public final class ResponseMapper implements io.reactivex.functions.Function {

    public static final ResponseMapper detailsMapper = new ResponseMapper(0);
    public static final ResponseMapper articlesMapper = new ResponseMapper(1);

    @Override
    public Object apply(Object body) {
        // Any value other than 0 takes the articles branch.
        switch (i) {
            case 0:
                JsonObject jsonBody = ((JsonElement) body).getAsJsonObject();
                // Sanitizing changes the reply object in place before the Publication reads it.
                JsonHelpers.sanitize(jsonBody);
                return new Publication(jsonBody);
            default:
                return ((JsonElement) body).getAsJsonObject().get("Articles").getAsJsonArray();
        }
    }

    public final int i;

    public ResponseMapper(int i) {
        this.i = i;
    }

}
