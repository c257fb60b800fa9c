package layouts

import androidx.recyclerview.widget.GridLayoutManager
import home.feed.FeedAdapter

/** Grid span lookups for the feed lists. */
object SpanSizeLookups {

    /**
     * Spans of [adapter]'s rows in a grid of [columns] columns. On a tablet each row takes the
     * span its adapter set (FeedItem.span, capped at [columns]); rows with no span yet (0, e.g.
     * loading rows) take the full width. On a phone every row takes the full width.
     */
    @JvmStatic
    fun create(isTablet: Boolean, adapter: FeedAdapter, columns: Int): GridLayoutManager.SpanSizeLookup =
        object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                if (!isTablet || position < 0 || position >= adapter.itemCount) {
                    return columns
                }
                val span = adapter.getItem(position).span
                return if (span in 1..columns) span else columns
            }
        }
}
