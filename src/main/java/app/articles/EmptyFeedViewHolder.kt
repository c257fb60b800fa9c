/*
 * Provides a static placeholder row for an empty feed, so bind and recycle do nothing. getInstance
 * inflates the layout, tags it as a placeholder, and sizes it from the parent's measured height.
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
import app.feed.items.EmptyFeedItem
import app.articledetails.ArticleViewType

class EmptyFeedViewHolder(itemView: View) : BaseArticleViewHolder<EmptyFeedItem>(itemView) {

    override fun bind(
        service: Service,
        model: EmptyFeedItem,
        listener: CommentListener,
        actionListener: ActionListener?,
        articlePreviewLayoutManager: ImageLoader,
        mode: ArticleViewType
    ) {
    }

    override fun recycle() {
    }

    companion object {

        fun getInstance(parent: ViewGroup): EmptyFeedViewHolder {
            val view = LayoutInflater.from(parent.context).inflate(
                R.layout.empty_feed,
                parent,
                false
            )
            // The tag is keyed by a resource id, so it can sit beside other keyed tags on the same
            // view.
            view.setTag(R.string.home_feed_show_placeholder, true)
            // Half of what remains after one side padding and two toolbar heights. For example,
            // 1000 px minus 16 px minus 2×56 px gives 872, and half of that is 436 px.
            // getDimension returns a Float, so toInt truncates.
            val height = ((parent.measuredHeight
                    - view.resources.getDimensionPixelOffset(R.dimen.main_side_padding)
                    - view.resources.getDimension(R.dimen.toolbar_height) * 2) / 2).toInt()
            // Inflating with a root but attachToRoot false still builds layoutParams from the
            // parent, so they are non-null here. Setting them back makes the view apply the new
            // height.
            val layoutParams = view.layoutParams
            layoutParams.height = height
            view.layoutParams = layoutParams

            return EmptyFeedViewHolder(view)
        }
    }
}
