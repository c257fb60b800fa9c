package app.account.books

import app.article.json.ArticleParser
import article.media.Article
import cards.ArticleBlock
import cards.CardContent
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import io.reactivex.functions.Function
import logging.Log2

/**
 * Kind 2 (the only kind in use): gives the cards of a home feed read back from its cache the
 * related articles cached with it ([related], article data keyed by "Id"). Each article card gets
 * the cached articles its related references name, as when the feed resolved them online; an
 * article that fails to parse is logged and skipped. Returns the same cards.
 */
class JsonItemsMapper(private val related: JsonArray, private val kind: Int) :
    Function<List<CardContent>, List<CardContent>> {

    override fun apply(cards: List<CardContent>): List<CardContent> {
        check(kind == 2) { "JsonItemsMapper: unknown kind $kind" }
        val byId = HashMap<String, JsonObject>()
        for (element in related) {
            try {
                byId[element.asJsonObject["Id"].asString] = element.asJsonObject.also { ArticleParser.parse(it) }
            } catch (e: Exception) {
                Log2.logError(e)
            }
        }
        for (card in cards) {
            val article = (card as? ArticleBlock)?.article ?: continue
            val list = article.relatedArticles ?: continue
            for (ref in article.relatedRefs) {
                val found: Article = byId[ref.articleId]?.let { ArticleParser.parse(it) } ?: continue
                found.setRelation(ref.relation)
                list.add(found)
            }
        }
        return cards
    }
}
