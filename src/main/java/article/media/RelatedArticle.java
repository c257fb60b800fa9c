package article.media;

import com.google.gson.JsonObject;

import json.JsonHelpers;

/** A related article as listed in an article payload: its id and title, both key spellings. */
public class RelatedArticle {
    public final String id;
    public final String title;
    public final JsonObject json;

    public RelatedArticle(JsonObject json) {
        this.json = json;
        this.id = JsonHelpers.getString(json, null, "Id", "id", "ArticleId", "articleId");
        this.title = JsonHelpers.getString(json, null, "Title", "title");
    }
}
