/*
 * Adds related articles from an "Articles" response to the ArticleBlock cards of a list. The
 * returned array goes to the feed's notifyLoaded with mode 1 and type 1, then each element is
 * indexed by its "Id" string. For every block whose article has a non-null relatedArticles list,
 * each RelatedRef whose articleId is in the index is parsed into an Article, given that ref's
 * relation and appended to the list. The list passed to the constructor is mutated in place and
 * returned.
 */
package feed;

import article.media.Article;
import article.RelatedRef;

import cards.ArticleBlock;
import cards.CardContent;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import io.reactivex.functions.Function;

import app.article.json.ArticleParser;

import logging.Log2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class ArticleFeedMerger implements Function<JsonElement, List<CardContent>> {

    public final BaseFeed feed;
    public final List articles;

    public ArticleFeedMerger(BaseFeed feed, List articles) {
        this.feed = feed;
        this.articles = articles;
    }

    // Attaches the returned articles to the blocks that reference them.
    @Override
    public final List<CardContent> apply(JsonElement value) {
        JsonElement jsonElement = (JsonElement) value;
        JsonElement returned = jsonElement.getAsJsonObject().get("Articles");
        if (returned.isJsonArray()) {
            JsonArray returnedArray = returned.getAsJsonArray();
            // Reported before the size check, so an empty array is still passed to the feed.
            this.feed.notifyLoaded(returnedArray, 1, 1);
            if (returnedArray.size() > 0) {
                HashMap byId = new HashMap<>(returnedArray.size());
                for (JsonElement element : returnedArray) {
                    try {
                        // The parse result is not kept here; if parsing or the Id lookup throws,
                        // the error is logged and the element stays out of the map, so refs to it
                        // add nothing later.
                        ArticleParser.parse(element.getAsJsonObject());
                        byId.put(element.getAsJsonObject().get("Id").getAsString(), element.getAsJsonObject());
                    } catch (Exception e) {
                        Log2.logError(e);
                    }
                }
                for (CardContent card : (List<CardContent>) this.articles) {
                    if (card instanceof ArticleBlock) {
                        ArticleBlock block = (ArticleBlock) card;
                        Article article = block.article;
                        // Blocks whose article has no relatedArticles list are skipped, since
                        // matched articles are added to that list.
                        if (article.relatedArticles != null) {
                            for (RelatedRef ref : (ArrayList<RelatedRef>) article.relatedRefs) {
                                // Refs naming articles missing from the response add nothing, and
                                // a null parse result is skipped as well.
                                if (byId.containsKey(ref.articleId)) {
                                    Article related = ArticleParser.parse((JsonObject) byId.get(ref.articleId));
                                    if (related != null) {
                                        related.setRelation(ref.relation);
                                        // Each ref that names an article adds its own parse of
                                        // it, with that ref's relation.
                                        block.article.relatedArticles.add(related);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // The same list object is returned, whether or not the response held any articles.
        return (List<CardContent>) this.articles;
    }
}
