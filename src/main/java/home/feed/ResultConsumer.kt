package home.feed

import flowitems.FeedItem
import flowitems.LoadingItem
import flowitems.PlaceholderItem
import io.reactivex.functions.Consumer

/**
 * Applies a loaded page of rows to a [FeedAdapter] on the main thread. A first-page-only load
 * (a refresh that kept the old rows on screen) replaces all rows; any other load removes the
 * trailing loading or placeholder row and appends. The loading flag is then cleared, the end row
 * added when due, and the refresh and empty callbacks are run.
 */
class ResultConsumer(private val adapter: FeedAdapter, private val firstPageOnly: Boolean) :
    Consumer<List<FeedItem>> {

    override fun accept(rows: List<FeedItem>) {
        if (firstPageOnly) {
            // Only the rows: cards buildItems kept back for the next page stay pending.
            adapter.items.clear()
            adapter.items.addAll(rows)
            adapter.notifyDataSetChanged()
        } else {
            val last = adapter.items.peekLast()
            if (last is LoadingItem || last is PlaceholderItem) {
                adapter.removeLoadingItem()
            }
            val start = adapter.items.size
            adapter.items.addAll(rows)
            adapter.notifyItemRangeInserted(start, rows.size)
        }
        adapter.isLoading = false
        adapter.addEndItem()
        adapter.onRefresh?.run()
        if (adapter.items.isEmpty()) {
            adapter.onEmpty?.run()
        }
    }
}
