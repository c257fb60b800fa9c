/*
 * Provides a static "no bookmarks" placeholder row; bind and recycle do nothing because the
 * inflated layout carries all its content. getInstance tags the view as a placeholder and sets its
 * height to half of the parent's height left after padding and two toolbars.
 */
package app.articles

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.evsanor.kwongwah.android.R
import com.evsanor.pressreader.android.core.Service
import listeners.CommentListener
import app.article.layout.BaseArticleViewHolder
import lt.ActionListener
import images.ImageLoader
import app.viewmodel.items.NoBookmarksItem
import app.articledetails.ArticleViewType

class NoBookmarksViewHolder(itemView: View) : BaseArticleViewHolder<NoBookmarksItem>(itemView) {

    override fun bind(
        service: Service,
        model: NoBookmarksItem,
        listener: CommentListener,
        actionListener: ActionListener?,
        articlePreviewLayoutManager: ImageLoader,
        mode: ArticleViewType
    ) {
    }

    override fun recycle() {}

    companion object {

        fun getInstance(parent: ViewGroup): NoBookmarksViewHolder {
            val view = LayoutInflater.from(parent.context).inflate(
                R.layout.no_bookmarks,
                parent,
                false
            )
            // The key is a resource id, so it cannot clash with other keyed tags on the view.
            view.setTag(R.string.home_feed_show_placeholder, true)
            // Example: with a measured height of 1200 px, 24 px padding and 64 px toolbars, (1200
            // − 24 − 128) / 2 gives 524 px. The Float arithmetic is truncated by toInt.
            val height = ((parent.measuredHeight
                    - view.resources.getDimensionPixelOffset(R.dimen.main_side_padding)
                    - view.resources.getDimension(R.dimen.toolbar_height) * 2) / 2).toInt()
            // These params come from parent during inflation, and assigning them back triggers a
            // layout pass with the new height.
            val layoutParams = view.layoutParams
            layoutParams.height = height
            view.layoutParams = layoutParams

            return NoBookmarksViewHolder(view)
        }
    }
}
