package adapter

import androidx.recyclerview.widget.RecyclerView
import app.article.layout.BaseArticleViewHolder

/**
 * Base of the paged card-feed adapters: rows are article view holders, and [isLoading] tells
 * whether a page is being loaded right now.
 */
abstract class BaseFeedAdapter : RecyclerView.Adapter<BaseArticleViewHolder<*>>() {

    /** True from the start of a page load until its result or error has been applied. */
    @Volatile
    var isLoading: Boolean = false
}
