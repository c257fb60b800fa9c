package app.article.layout

import android.view.View
import app.articledetails.ArticleViewType
import cards.CardContent
import com.evsanor.pressreader.android.core.Service
import images.ImageLoader
import listeners.CommentListener
import lt.ActionListener

/** The anchor row of the home feed (view type 101): an empty row other rows scroll to. */
class AnchorViewHolder(itemView: View) : BaseArticleViewHolder<CardContent>(itemView) {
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
