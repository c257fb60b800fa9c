package app.account.books

import cards.CardContent
import home.feed.FeedAdapter
import io.reactivex.ObservableSource
import io.reactivex.functions.Function

/**
 * Kind 1 (the only kind in use): a loaded page of cards goes through the adapter's feed
 * [feed.BaseFeed.resolveFlowBlocks], which runs the article processors and fetches missing
 * related articles before the page is turned into rows.
 */
class PageLoadStep(private val adapter: FeedAdapter, private val kind: Int) :
    Function<List<CardContent>, ObservableSource<List<CardContent>>> {

    override fun apply(page: List<CardContent>): ObservableSource<List<CardContent>> = when (kind) {
        1 -> adapter.provider.resolveFlowBlocks(page)
        else -> throw IllegalStateException("PageLoadStep: unknown kind $kind")
    }
}
