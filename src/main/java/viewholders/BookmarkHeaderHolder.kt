/*
 * Binds the header row of a My Library section. The title is chosen from the section's type, and a
 * click on the action button reports that same type to the ArticleListener. The generic bind used
 * by the base holder hands its model's type to the typed bind, and recycle has nothing to free.
 */
package viewholders

import android.view.View
import android.widget.TextView
import app.article.layout.BaseArticleViewHolder
import app.articledetails.ArticleViewType
import feedblocks.SectionContent
import com.evsanor.kwongwah.android.R
import com.evsanor.pressreader.android.core.Service
import images.ImageLoader
import listeners.ArticleListener
import listeners.CommentListener
import lt.ActionListener

/**
 * The header of a My Library section (downloaded issues, saved articles): its title and its
 * action ("See all"), which is handed to the screen's onAction.
 */
class BookmarkHeaderHolder(itemView: View) : BaseArticleViewHolder<SectionContent>(itemView) {

    private val titleView: TextView = itemView.findViewById(R.id.header_title)
    val actionButton: View = itemView.findViewById(R.id.header_action)

    /**
     * The click listener captures this type. A later bind on a reused row replaces the listener,
     * so a click always reports the type bound last.
     */
    fun bind(type: SectionContent.Type, listener: ArticleListener) {
        // Only DOWNLOADED shows the downloaded title; every other type shows the bookmarks title.
        titleView.setText(if (type == SectionContent.Type.DOWNLOADED) R.string.downloaded else R.string.my_library_bookmarks)
        // The clicked view goes as the second argument, and the last two are always null.
        actionButton.setOnClickListener { listener.onAction(type, it, null, null) }
    }

    fun setActionVisible(visible: Boolean) {
        // GONE instead of INVISIBLE, so the hidden button also gives up its layout space.
        actionButton.visibility = if (visible) View.VISIBLE else View.GONE
    }

    /**
     * The CommentListener is cast to ArticleListener, so a listener that is not one throws
     * ClassCastException here.
     */
    override fun bind(
        service: Service,
        model: SectionContent,
        listener: CommentListener,
        actionListener: ActionListener?,
        articlePreviewLayoutManager: ImageLoader,
        mode: ArticleViewType
    ) = bind(model.type, listener as ArticleListener)

    /**
     * Nothing to release: the row keeps only the click listener, which the next bind replaces.
     */
    override fun recycle() {}
}
