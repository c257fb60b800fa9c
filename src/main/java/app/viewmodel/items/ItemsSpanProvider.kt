package app.viewmodel.items

import flowitems.FeedItem

/**
 * Grid spans of feed rows: a one-column article card (view type 1) spans one column; every
 * other row is left at 0, which the grid's span lookup draws full width.
 */
class ItemsSpanProvider {

    fun setSpans(items: List<FeedItem>): List<FeedItem> {
        for (item in items) {
            item.span = if (item.viewType == 1) 1 else 0
        }
        return items
    }
}
