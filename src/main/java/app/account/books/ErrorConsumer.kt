package app.account.books

import flowitems.LoadingItem
import flowitems.PlaceholderItem
import home.feed.FeedAdapter
import io.reactivex.functions.Consumer
import logging.Log2

/**
 * Kind 2 (the only kind in use): a failed page load of a [FeedAdapter]. The error is logged, the
 * loading flag is cleared and a trailing loading or placeholder row is taken away; the refresh
 * callback runs so a pull-to-refresh indicator stops, and the empty callback runs when no rows
 * are left.
 */
class ErrorConsumer(private val adapter: FeedAdapter, private val kind: Int) : Consumer<Throwable> {

    override fun accept(error: Throwable) {
        when (kind) {
            2 -> {
                Log2.error(error)
                val last = adapter.items.peekLast()
                if (last is LoadingItem || last is PlaceholderItem) {
                    adapter.removeLoadingItem()
                }
                adapter.isLoading = false
                adapter.onRefresh?.run()
                if (adapter.items.isEmpty()) {
                    adapter.onEmpty?.run()
                }
            }
            else -> throw IllegalStateException("ErrorConsumer: unknown kind $kind")
        }
    }
}
