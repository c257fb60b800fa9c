package parsing;

import com.google.gson.JsonObject;

import app.article.json.ArticleParser;
import cards.ArticleBlock;
import cards.CardContent;
import json.JsonHelpers;

/**
 * Turns one feed item (id, type, data) into its card: an article item (type 1) with its data
 * becomes an ArticleBlock; any other item throws, so the caller skips it.
 */
public final class CardParser {

    /** The item's card; the flag changes nothing for the item types parsed here. */
    public CardContent parse(JsonObject item, boolean flag) {
        int type = JsonHelpers.getInt(item, 0, "type", "Type");
        JsonObject data = JsonHelpers.getObject(item, "Data", "data");
        if (type != 1 || data == null) {
            throw new IllegalArgumentException("No card for item type " + type);
        }
        return new ArticleBlock(ArticleParser.parse(data));
    }
}
