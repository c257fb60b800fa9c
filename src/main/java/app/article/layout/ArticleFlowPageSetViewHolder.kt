package app.article.layout

import android.view.View
import android.widget.TextView
import app.articledetails.ArticleViewType
import com.evsanor.kwongwah.android.R
import com.evsanor.pressreader.android.core.Service
import content.Section
import images.ImageLoader
import listeners.CommentListener
import lt.ActionListener

/**
 * The page-set card of a feed (view type [VIEW_TYPE]): the section's name; a tap opens the page
 * set [pageSetId] through the listener with this row's [position].
 */
open class ArticleFlowPageSetViewHolder(itemView: View) : BaseArticleViewHolder<Section>(itemView) {

    private val titleView: TextView? = itemView.findViewById(R.id.title)

    /** The page set shown, read at click time. */
    @JvmField
    var pageSetId: String? = null

    /** The adapter position of the row at its last bind, read at click time. */
    @JvmField
    var position: Int = RecyclerPositionUnknown

    override fun bind(
        service: Service,
        model: Section,
        listener: CommentListener,
        actionListener: ActionListener?,
        articlePreviewLayoutManager: ImageLoader,
        mode: ArticleViewType
    ) {
        bindSection(model, false, listener, articlePreviewLayoutManager)
    }

    /** Shows [section], laid out right to left when [rightToLeft]. */
    open fun bindSection(section: Section, rightToLeft: Boolean, listener: CommentListener, imageLoader: Any?) {
        pageSetId = section.id
        position = bindingAdapterPosition
        titleView?.text = section.name
        itemView.layoutDirection = if (rightToLeft) View.LAYOUT_DIRECTION_RTL else View.LAYOUT_DIRECTION_LTR
        itemView.setOnClickListener(ItemClickListener(this, listener, section))
    }

    override fun reset() {
        itemView.setOnClickListener(null)
        pageSetId = null
    }

    companion object {
        const val VIEW_TYPE = 8
        private const val RecyclerPositionUnknown = -1
    }
}
