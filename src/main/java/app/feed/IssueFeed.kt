/*
 * Loads the issue's articles once, when the feed is built, then moves one index through them on
 * the player's commands. The page metadata is turned into article ids in page order, and each
 * article is fetched in turn: concatMapSingle waits for one fetch before starting the next, so the
 * order holds. Articles with empty text are dropped, and the rest arrive as one list on the main
 * thread. A failed load goes to emitter.onError instead. Each move posts an ActionEvent with the
 * article that is now current and the action that led to it.
 */
package app.feed

import actions.ActionEvent
import actions.NextAction
import actions.PlayAction
import actions.PreviousAction
import app.catalog.ArticleApi
import app.catalog.IssueApi
import com.evsanor.pressreader.android.core.Service
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * The radio's source for one issue: the articles of its pages (from the pages' metadata), in page
 * order, those with text only. Once loaded it plays its first article.
 */
class IssueFeed(val service: Service, val issueKey: String) : FeedBase() {
    private val articles = ArrayList<ArticleItem>()
    private var position = 0

    init {
        disposables.add(
            IssueApi.getPagesMetadata(service, issueKey)
                .subscribeOn(Schedulers.io())
                .map { pages -> pages.asJsonArray.flatMap { it.asJsonObject.getAsJsonArray("articles").map { id -> id.asString } } }
                .flatMapObservable { ids -> Observable.fromIterable(ids) }
                .concatMapSingle { id -> ArticleApi.fetchArticle(service, id) }
                .filter { !it.text.isNullOrEmpty() }
                .map { ArticleItem(it.language, it) }
                .toList()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ list ->
                    articles.addAll(list)
                    // play() reads articles[position], so it runs only when at least one article
                    // has text.
                    if (articles.isNotEmpty()) play()
                }, emitter::onError)
        )
    }

    override fun onReset() {
        position = 0
    }

    override fun onFinish() {
    }

    override fun onDispose() {
        articles.clear()
    }

    /** Moves on unless the filter keeps the current article; at the last one nothing moves. */
    override fun next() {
        // With three articles at position 2, nothing moves. At position 0, if the filter accepts
        // that article, position becomes 1 and a NextAction is posted.
        if (position < articles.size - 1 && filter.accepts(articles[position])) forceNext()
    }

    override fun forceNext() {
        if (position < articles.size - 1) {
            position++
            post(ActionEvent(articles[position], NextAction))
        }
    }

    override fun previous() {
        if (position > 0) {
            position--
            post(ActionEvent(articles[position], PreviousAction))
        }
    }

    override fun hasNetwork(): Boolean = true

    override fun play() {
        post(ActionEvent(articles[position], PlayAction))
    }

    override fun getLanguage(): String? = articles.getOrNull(position)?.language

    override fun getItems(): List<ArticleItem>? = articles

    /**
     * A list of one item, or an empty list when i is outside the articles.
     */
    override fun getItemsAt(i: Int): List<ArticleItem>? = listOfNotNull(articles.getOrNull(i))

    override fun getPosition(): Int = position

    /**
     * i is stored as given; getLanguage and getItemsAt use getOrNull, so out of range they give
     * null or an empty list.
     */
    override fun setPosition(i: Int) {
        position = i
    }

    override fun getOffset(): Int = position
}
