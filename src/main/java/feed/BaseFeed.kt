/*
 * Holds the shared state of a paged article feed and the Rx pipeline that turns a page of JSON
 * items into cards. A subclass supplies one page through fetchItems2; loadItems maps that through
 * ResultMapper, flat-maps it through ServiceMapper and maps each result through ItemsAppender.
 * parseItems first requests article details that the page left out, and resolveFlowBlocks applies
 * the registered ArticleProcessors and fetches related articles that are linked but absent. Cards
 * and articles build up in loadedItems and loadedArticles until clearItems, and article changes go
 * to the listener as ArticlesChanged events.
 */
package feed

import app.account.ServiceMapper
import app.catalog.ArticleApi
import app.catalog.ResultMapper
import app.ui2.NetworkUtils
import article.media.Article
import io.reactivex.functions.Function3 as TriFunction
import cards.ArticleBlock
import cards.CardContent
import cards.PromoBlock
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.evsanor.pressreader.android.core.Service
import json.JsonHelpers
import logging.Log2
import mapping.ListMapper
import parsing.ItemParser
import presenters.ArticlesEvent
import presenters.ArticlesPresenter
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.internal.operators.observable.ObservableMap as DoOnNextObservable
import io.reactivex.internal.operators.single.SingleFromCallable as DeferSingle
import io.reactivex.internal.operators.single.SingleMap as MapSingle
import io.reactivex.schedulers.Schedulers

abstract class BaseFeed(
    @JvmField var service: Service?
) {
    var listener: Listener? = null
    @JvmField
    var language: String? = null
    var pageCallback: TriFunction<JsonArray, Int, Int, Unit>? = null

    val blockProcessors: ArrayList<ArticleProcessor> = ArrayList()

    var loadedArticles: MutableList<Article> = ArrayList()
    var loadedItems: MutableList<CardContent> = ArrayList()

    abstract val feedKey: String

    open fun onAfterLoad() {}
    abstract val isEndReached: Boolean

    // ===== public API =====
    open fun setService(service: Service?) { this.service = service }

    /**
     * Calls reset so a subclass drops its paging state and the next fetch starts over; the
     * language is sent with later detail requests.
     */
    fun setLanguage(language: String?) {
        this.language = language
        reset()
    }

    fun addBlockProcessor(processor: ArticleProcessor) {
        blockProcessors.add(processor)
    }

    fun parseArray(array: JsonArray): Single<List<CardContent>> =
        parseItems(array, getRequestParams())

    open fun parseItems(
        array: JsonArray,
        map: HashMap<String, String?>
    ): Single<List<CardContent>> {
        val pending = HashSet<String>()

        for (element in array) {
            val item = element.asJsonObject
            // Items may use capitalised or lower-case keys; an item lacking both id keys, or both
            // type keys, makes the lookup fail.
            val idKey = if (item.has("Id")) "Id" else "id"
            val id = item[idKey].asString
            val typeKey = if (item.has("Type")) "Type" else "type"
            val type = item[typeKey].asInt
            val data = JsonHelpers.getObject(item, "Data", "data")
            // Articles without embedded data have to be fetched separately
            if (type == 1 && data == null) {
                pending.add(id)
            }
        }

        // With nothing pending, the array is read through CacheReadTask on subscription; otherwise
        // the details are requested on the io scheduler and mapped through ArticleDataMerger with
        // the original array.
        var data: Single<JsonArray>
        if (pending.size == 0) {
            data = DeferSingle(CacheReadTask(this, array))
        } else {
            data = MapSingle(
                fetchArticleDetails(pending, map)
                    .subscribeOn(Schedulers.io()),
                ArticleDataMerger(this, array)
            )
        }

        return wrapItems(data)
    }

    fun wrapItems(source: Single<JsonArray>): Single<List<CardContent>> =
        MapSingle(source, ListMapper(ItemParser(), 2)) as Single<List<CardContent>>

    fun fetchArticleDetails(
        set: Set<String>,
        map: HashMap<String, String?>
    ): Single<JsonElement> {
        // Writes into the caller's map, so the language stays in it afterwards.
        map["language"] = language
        return ArticleApi.fetchArticleItems(service, set, feedKey, map)
    }

    /**
     * Acts only on the first matching card: an article card also removes its article and notifies
     * the listener; a promo card is removed with no notification. No match leaves both lists
     * unchanged.
     */
    fun removeItem(id: String) {
        for (i in 0 until loadedItems.size) {
            val item = loadedItems[i]
            if (item is ArticleBlock) {
                val article = item.article
                if (id == article.itemId) {
                    loadedArticles.remove(article)
                    notifyArticlesChanged()
                    loadedItems.removeAt(i)
                    return
                }
            }
            if (item is PromoBlock && item.content.id == id) {
                loadedItems.removeAt(i)
                break
            }
        }
    }

    /** Removes the card of an article (by name) or a promo (by id); see [removeItem]. */
    fun removeArticle(id: String) = removeItem(id)

    /** A copy of the cards loaded so far, in order. */
    fun getLoadedData(): List<CardContent> = ArrayList(loadedItems)

    /**
     * Called when the list showing this feed goes away: the feed stops notifying its listener and
     * page callback.
     */
    open fun dispose() {
        listener = null
        pageCallback = null
    }

    open fun getRequestParams(): HashMap<String, String?> = HashMap()

    abstract fun fetchItems2(): Observable<List<CardContent>>
    abstract fun reset()

    /**
     * Rewrites every element of both lists in place through ArticleReplacer and ArticleSwapper
     * built with the new article.
     */
    open fun replaceArticle(article: Article) {
        loadedArticles.replaceAll(ArticleReplacer(article))
        loadedItems.replaceAll(ArticleSwapper(article))
    }

    fun loadItems(): Observable<List<CardContent>> {
        val items = DoOnNextObservable(fetchItems2(), ResultMapper(this, 3))
            .flatMap(ServiceMapper(this, 1) as io.reactivex.functions.Function<Any, Observable<List<CardContent>>>)
        return DoOnNextObservable(items, ItemsAppender(this, true)) as Observable<List<CardContent>>
    }

    open fun resolveFlowBlocks(
        result: List<@JvmSuppressWildcards CardContent>
    ): Observable<List<CardContent>> {
        val missing = HashSet<String>()
        for (block in result) {
            if (block is ArticleBlock) {
                val article = block.article
                // Every article card goes through all processors in the order they were added,
                // even when it has no related articles.
                for (processor in blockProcessors) {
                    processor.applyToArticle(article)
                }
                // An article whose relatedArticles is null is not checked for links. Example:
                // links to A and B with related [A] adds only B to missing.
                if (article.relatedArticles == null) continue
                for (link in article.relatedLinks) {
                    var found = false
                    val list = article.relatedArticles
                    if (list != null) {
                        for (related in list) {
                            if (link.articleId == related.id) {
                                found = true
                                break
                            }
                        }
                    }
                    if (!found) {
                        missing.add(link.articleId)
                    }
                }
            }
        }

        // Fetches only when a link is missing and the network is up; otherwise the same list is
        // emitted unchanged.
        return if (!(missing.isNotEmpty() && NetworkUtils.isConnected())) {
            Observable.just(result)
        } else {
            MapSingle(
                fetchArticleDetails(missing, getRequestParams()),
                ArticleFeedMerger(this, result)
            ).toObservable()
        }
    }

    fun notifyArticlesChanged() {
        // Does nothing without a listener; the listener must be an ArticlesPresenter for the cast,
        // and it gets a copy, so later list changes do not reach the event.
        val current = listener ?: return
        val list = ArrayList(loadedArticles)
        (current as ArticlesPresenter).viewModel.sendEvent(ArticlesEvent.ArticlesChanged(list))
    }

    open fun notifyLoaded(array: JsonArray, page: Int, total: Int) {
        val callback = pageCallback ?: return
        // A throwing page callback is logged and swallowed so it cannot break the load.
        try {
            callback.apply(array, page, total)
        } catch (e: Exception) {
            Log2.error(e)
        }
    }

    open fun appendItems(list: List<@JvmSuppressWildcards CardContent>) {
        loadedItems.addAll(list)
    }

    /**
     * Leaves a subclass's paging state alone; reset clears that.
     */
    fun clearItems() {
        loadedItems.clear()
        loadedArticles.clear()
    }

    open fun getArticles(): List<Article> = loadedArticles

    open fun getItems(): List<CardContent> = loadedItems

    interface Listener
}
