/*
 * Groups RxJava callbacks that are selected by arity. As a Consumer, arity 0 marks related
 * articles of the current newspaper item that appear in a loaded article grid, and other arities
 * forward the value to the source lambda. As a Function, arity 0 loads CommentData for a Service
 * from a JSON object. Other arities merge the "Articles" arrays of several JSON responses into one
 * parsed article list for a TranslatedFeed.
 */
package app.catalog

import app.article.json.ArticleParser
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import com.google.gson.JsonElement
import com.evsanor.pressreader.android.NewspaperView
import com.evsanor.pressreader.android.core.Service
import dp.ArticleGrid
import comments.model.CommentData
import feed.TranslatedFeed
import logging.Log2

class ViewerCallbacks(val source: Any, val arity: Int) : Consumer<Any?>,
    Function<Any, Any?> {

    override fun accept(arg: Any?) {
        if (arity == 0) {
            val view = source as NewspaperView
            val grid = arg as ArticleGrid

            val titleInfo = view.currentItem.titleInfo
            // Collects the owner, page, issue and article ids of every non-null grid cell into one
            // set, which related-article slugs are matched against. Rows may have different column
            // counts.
            val slugs = HashSet<Any>().apply {
                for (i in 0 until grid.rowCount()) {
                    for (j in 0 until grid.columnCount(i)) {
                        val item = grid.itemAt(i, j)
                        if (item != null) {
                            add(item.ownerId)
                            add(item.pageId)
                            add(item.issueId)
                            add(item.articleId)
                        }
                    }
                }
            }
            for (article in titleInfo.articles()) {
                val relatedArticles = article.getRelatedArticles(true, true)
                for (rArticle in relatedArticles) {
                    // A matching related article becomes primary, and every article in its group
                    // is highlighted. For example, a group of three with one match gets one
                    // primary and three highlighted.
                    if (slugs.contains(rArticle.slug)) {
                        rArticle.isPrimary = true
                        for (r in relatedArticles) {
                            r.highlighted = true
                        }
                    }
                }
            }
        } else {
            (source as (Any?) -> Any?)(arg)
        }
    }

    override fun apply(arg: Any): Any? {
        return if (arity == 0) {
            val service = source as Service
            val obj = arg as JsonElement

            val commentData = CommentData()
            commentData.load(service, obj.asJsonObject)
            commentData
        } else {
            val feed = source as TranslatedFeed
            val objects = arg as Array<Any>
            val arrayList = ArrayList<Any>()
            // Each array element must be a JsonElement whose object has an "Articles" array. All
            // the arrays are concatenated in order.
            val arrayOfJsonElement = objects.flatMap {
                (it as JsonElement).asJsonObject.get("Articles").asJsonArray
            }

            for (json in arrayOfJsonElement) {
                // An article that fails to parse is logged and replaced by a placeholder built
                // from its ArticleId, so the result keeps one entry per input article. A missing
                // ArticleId throws out of apply.
                try {
                    arrayList.add(ArticleParser.parse(json.asJsonObject))
                } catch (ex: RuntimeException) {
                    Log2.d(ex)
                    arrayList.add(feed.articleSource.placeholder(json.asJsonObject.get("ArticleId").asString))
                }

            }
            arrayList
        }
    }
}
