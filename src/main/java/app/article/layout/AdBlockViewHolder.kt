package app.article.layout

import android.view.View
import app.articledetails.ArticleViewType
import cards.CardContent
import com.evsanor.pressreader.android.core.Service
import images.ImageLoader
import listeners.CommentListener
import lt.ActionListener

/** The ad-block row of a feed (view type 9): the inflated pr_adblock layout, with nothing to bind. */
class AdBlockViewHolder(itemView: View) : BaseArticleViewHolder<CardContent>(itemView) {
    /** The layout mode the block was last bound with (its section's). */
    class State { var layoutMode = 0 }

    val state = State()
    var layoutMode = 0

    /** Lays the block out again for its layout mode. */
    fun refresh() = itemView.requestLayout()

    override fun bind(
        service: Service,
        model: CardContent,
        listener: CommentListener,
        actionListener: ActionListener?,
        articlePreviewLayoutManager: ImageLoader,
        mode: ArticleViewType
    ) {
    }
}
