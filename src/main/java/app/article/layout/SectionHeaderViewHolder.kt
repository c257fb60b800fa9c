/*
 * Binds a header row by putting the card's label into its title view; the other bind arguments go
 * unused.
 */
package app.article.layout

import android.view.View
import android.widget.TextView
import app.articledetails.ArticleViewType
import cards.CardContent
import com.evsanor.kwongwah.android.R
import com.evsanor.pressreader.android.core.Service
import images.ImageLoader
import listeners.CommentListener
import lt.ActionListener

/** A section header row (view type 24): the card's label as the title. */
class SectionHeaderViewHolder(itemView: View) : BaseArticleViewHolder<CardContent>(itemView) {
    private val titleView: TextView? = itemView.findViewById(R.id.title)

    override fun bind(
        service: Service,
        model: CardContent,
        listener: CommentListener,
        actionListener: ActionListener?,
        articlePreviewLayoutManager: ImageLoader,
        mode: ArticleViewType
    ) {
        // A layout without R.id.title makes this a no-op, and a null label leaves the title empty.
        titleView?.text = model.label
    }
}
