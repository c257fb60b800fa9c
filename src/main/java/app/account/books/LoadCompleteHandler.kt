package app.account.books

import cards.CardContent
import flowitems.FeedItem
import home.feed.FeedAdapter
import io.reactivex.functions.Function

/**
 * Kind 2 (the only kind in use): turns a resolved page of cards into the adapter's rows through
 * [FeedAdapter.buildItems]. No service region is known here, so none is passed; rows that
 * buildItems leaves empty are dropped.
 */
class LoadCompleteHandler(private val adapter: FeedAdapter, private val kind: Int) :
    Function<List<CardContent>, List<FeedItem>> {

    override fun apply(page: List<CardContent>): List<FeedItem> = when (kind) {
        2 -> adapter.buildItems(page, null, null).filterNotNull()
        else -> throw IllegalStateException("LoadCompleteHandler: unknown kind $kind")
    }
}
