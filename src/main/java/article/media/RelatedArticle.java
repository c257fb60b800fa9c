package article.media;

import com.google.gson.JsonObject;

import article.RelatedRef;
import json.JsonHelpers;

/**
 * A related article as listed in an article payload: a reference (its id, both key spellings, and
 * its relation) with the listed title. A feed resolves it into a full Article.
 */
public class RelatedArticle extends RelatedRef {
    public final String id;
    public final String title;
    public final JsonObject json;

    public RelatedArticle(JsonObject json) {
        super(JsonHelpers.getString(json, null, "Id", "id", "ArticleId", "articleId"),
                JsonHelpers.getString(json, null, "Relation", "relation"));
        this.json = json;
        this.id = articleId;
        this.title = JsonHelpers.getString(json, null, "Title", "title");
    }
}
