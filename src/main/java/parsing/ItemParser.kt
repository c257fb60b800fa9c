package parsing

import app.article.json.ArticleParser
import cards.ArticleBlock
import cards.CardContent
import com.google.gson.JsonArray
import json.JsonHelpers
import logging.Log2

/**
 * Turns a feed page's item array into cards. Each item carries Id/id, Type/type and Data/data;
 * an article item (type 1) with its data becomes an ArticleBlock. Items of other types, and
 * article items whose data is still missing, give no card. A malformed item is logged and
 * skipped, so one bad item does not drop the page.
 */
class ItemParser : (JsonArray) -> List<CardContent> {
    override fun invoke(items: JsonArray): List<CardContent> {
        val cards = ArrayList<CardContent>(items.size())
        for (element in items) {
            try {
                val item = element.asJsonObject
                val typeKey = if (item.has("Type")) "Type" else "type"
                val type = item[typeKey].asInt
                val data = JsonHelpers.getObject(item, "Data", "data")
                if (type == 1 && data != null) {
                    cards.add(ArticleBlock(ArticleParser.parse(data)))
                }
            } catch (e: Exception) {
                Log2.error(e)
            }
        }
        return cards
    }
}
