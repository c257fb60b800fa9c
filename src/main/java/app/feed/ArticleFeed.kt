/*
 * ArticleFeed keeps a cursor over a growing list of article items and posts an action event
 * whenever the cursor moves or playback is requested. On construction it converts the provider's
 * already loaded content through FeedLoadTask, keeps only items with article text, and passes the
 * result to an EventConsumer. Moving forward near the end of the list appends more items from the
 * provider. Moving back near the start prepends fetched items and shifts the position. Every
 * subscription is collected in disposables.
 */
package app.feed

import actions.ActionEvent
import actions.NextAction
import actions.PlayAction
import actions.PreviousAction
import analytics2.FunctionConsumer
import android.text.TextUtils
import app.di.AppContainer
import app.listeners2.EventConsumer
import article.media.Article
import cards.ArticleBlock
import cards.CardContent
import errors.ErrorActions
import feed.AbstractFeedSource
import feed.BaseFeed
import feed.FlowItemsMapper
import feed.ItemsAppender
import publications.hub.FunctionMapper
import io.reactivex.Single
import io.reactivex.internal.observers.ConsumerSingleObserver as ConsumerSubscriber

class ArticleFeed(
    val category: String?,
    val provider: BaseFeed,
    private val language: String?
) : FeedBase() {
    @JvmField
    var position: Int = 0
    @JvmField
    val items: ArrayList<ArticleItem> = ArrayList<ArticleItem>()

    init {
        // EventConsumer receives the filtered list, and ErrorActions.DEFAULT receives any failure
        // from loading or filtering.
        val subscriber = ConsumerSubscriber(EventConsumer(this, 1), ErrorActions.DEFAULT)
        Single.fromCallable(FeedLoadTask(this))
            .map<List<ArticleItem>>(ArticleFilter)
            .subscribe(subscriber)
        // Kept in disposables together with the paging subscriptions started by advance and
        // previous.
        disposables.add(subscriber)
    }

    protected override fun onReset() {
    }

    protected override fun onFinish() {
    }

    protected override fun onDispose() {
    }

    /**
     * With force false, the current item must pass the filter before the cursor moves. At the last
     * index nothing happens. For example, with 5 items, moving from position 2 to 3 meets the
     * condition 3 >= 5 - 2 and starts a load.
     */
    fun advance(force: Boolean) {
        if (force || filter.accepts(items.get(position))) {
            if (position < items.size - 1) {
                position++
                post(ActionEvent(items.get(position), NextAction))
                // Load more items when nearing the end of the list
                if (position >= items.size - 2) {
                    // Loaded items are appended only once the subscription emits, so the list can
                    // grow after this method has already returned.
                    disposables.add(
                        provider.loadItems()
                            .map { flowObjects ->
                                toArticleItems(flowObjects)
                            }
                            .subscribe(FunctionConsumer { list ->
                                items.addAll(list)
                            })
                    )
                }
            }
        }
    }

    /**
     * At position 0 nothing happens. Earlier items are fetched only when the provider is an
     * AbstractFeedSource.
     */
    protected override fun previous() {
        if (position != 0) {
            position--
            post(ActionEvent(items.get(position), PreviousAction))
            if (position <= 2 && provider is AbstractFeedSource) {
                val feed = provider as AbstractFeedSource
                disposables.add(
                    feed.fetchItems()
                        .map<List<CardContent>>(FlowItemsMapper(feed))
                        .map<List<CardContent>>(ItemsAppender(feed, false) as io.reactivex.functions.Function<List<CardContent>, List<CardContent>>)
                        .map { flowObjects ->
                            toArticleItems(flowObjects)
                        }
                        .subscribe(FunctionConsumer { list ->
                            // Prepend earlier items and shift the position so the current item stays selected
                            items.addAll(0, list)
                            // For example, if position is 1 and 4 items are prepended, position
                            // becomes 5, which still points at the same item.
                            position += list.size
                        })
                )
            }
        }
    }

    /**
     * Only ArticleBlock entries are kept, and each one contributes its article followed by its
     * related articles. For example, A with related R1 and R2, followed by B, gives A, R1, R2, B,
     * each wrapped with this feed's language.
     */
    fun toArticleItems(list: List<CardContent>): List<ArticleItem> {
        val list2: ArrayList<Article> = ArrayList<Article>()

        for (item in list.filterIsInstance<ArticleBlock>()) {
            val list3 = mutableListOf(item.article)
            val related = item.article.relatedArticles
            if (related != null) {
                list3.addAll(related)
            }
            list2.addAll(list3)
        }

        return list2.map { article ->
            ArticleItem(language, article)
        }.toList()
    }

    override fun play() {
        post(ActionEvent(items.get(position), PlayAction))
    }

    protected override fun hasNetwork(): Boolean {
        // Reads the application-wide settings rather than any state held by this feed.
        return AppContainer.getInstance().getSettings().isNetworkEnabled()
    }

    protected override fun forceNext() {
        advance(force = true)
    }

    override fun getLanguage(): String? {
        return language
    }

    protected override fun next() {
        advance(force = false)
    }

    override fun getItems(): List<ArticleItem>? {
        return null
    }

    override fun getItemsAt(i: Int): List<ArticleItem>? {
        return null
    }

    override fun getPosition(): Int {
        return position
    }

    override fun setPosition(i: Int) {
    }

    override fun getOffset(): Int {
        return 0
    }

    /**
     * Keeps the input order and drops an item when its article is null or its text is null or
     * empty.
     */
    private object ArticleFilter : (List<ArticleItem>) -> List<ArticleItem> {
        public override fun invoke(radioArticles: List<ArticleItem>): List<ArticleItem> {
            val collection = ArrayList<ArticleItem>()
            for (obj2 in radioArticles) {
                if (!TextUtils.isEmpty(obj2.article?.text)) {
                    collection.add(obj2)
                }
            }
            return collection.toList()
        }
    }
}
