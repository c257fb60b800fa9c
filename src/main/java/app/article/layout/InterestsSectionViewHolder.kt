package app.article.layout

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.articledetails.ArticleViewType
import cards.CardContent
import com.evsanor.kwongwah.android.R
import com.evsanor.pressreader.android.core.Service
import images.ImageLoader
import listeners.CommentListener
import lt.ActionListener

/**
 * The interests section of the home feed (view type 25): a title and a horizontal list of
 * interests. The factory gives [recyclerView] its layout manager and an [InterestsAdapter]
 * built around this holder.
 */
class InterestsSectionViewHolder(itemView: View) : BaseArticleViewHolder<CardContent>(itemView) {
    private val titleView: TextView? = itemView.findViewById(R.id.title)

    @JvmField
    val recyclerView: RecyclerView = itemView.findViewById(R.id.recycler_view)!!

    /** The listener of the last bind; the adapter reports chosen interests to it. */
    var listener: CommentListener? = null
        private set

    override fun bind(
        service: Service,
        model: CardContent,
        listener: CommentListener,
        actionListener: ActionListener?,
        articlePreviewLayoutManager: ImageLoader,
        mode: ArticleViewType
    ) {
        this.listener = listener
        titleView?.text = model.label
    }
}
