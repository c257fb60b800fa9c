package grid

import androidx.recyclerview.widget.GridLayoutManager
import home.feed.FeedAdapter

/** The grid's column spans of a feed's rows. */
object SpanSizes {

    /**
     * A row takes the span its feed item was given (FeedAdapter.setSpans), within 1 and
     * [columns]; a row with none takes the whole width. On a large screen My Library gives each
     * row span 1, so its rows sit side by side.
     */
    @JvmStatic
    fun create(largeScreen: Boolean, adapter: FeedAdapter, columns: Int): GridLayoutManager.SpanSizeLookup =
        object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                val span = adapter.items.getOrNull(position)?.span ?: 0
                return if (span in 1..columns) span else columns
            }
        }
}
