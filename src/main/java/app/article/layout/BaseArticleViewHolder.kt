/*
 * Base for article list view holders: subclasses implement bind for their card type, and the base
 * keeps an optional parallax placeholder whose height follows scroll offsets. updateParallax
 * derives the height and setParallaxHeight applies it, so after its first value the placeholder
 * only ever shrinks.
 */
package app.article.layout

import android.view.View
import app.di.AppContainer
import com.evsanor.kwongwah.android.R
import com.evsanor.pressreader.android.core.Service
import config.AppConfiguration
import recycler.RecyclableViewHolder
import cards.CardContent
import listeners.CommentListener
import lt.ActionListener
import images.ImageLoader
import app.articledetails.ArticleViewType

abstract class BaseArticleViewHolder<T : CardContent>(itemView: View) : RecyclableViewHolder(itemView) {

    val parallaxPlaceholder: View? = itemView.findViewById<View>(R.id.paralax_placeholder)
    /**
     * Last height applied, or -1 before the first update.
     */
    var lastParallaxHeight = -1

    open fun updateParallax(deltaY: Int) {
        if (parallaxPlaceholder != null) {
            // Height is a fifth of the offset with integer division: deltaY 500 gives 100; a later
            // 600 gives 120, which is skipped because it exceeds 100, while 250 gives 50 and is
            // applied.
            val parallaxHeight = deltaY / 5

            if (lastParallaxHeight == -1 || lastParallaxHeight > parallaxHeight) {
                lastParallaxHeight = parallaxHeight
                setParallaxHeight(parallaxHeight)
            }
        }
    }

    /**
     * Returns this for chaining; only an ArticleFlowArticleViewHolder gets NonRssHideAction as its
     * bind action.
     */
    open fun markAsAny(): BaseArticleViewHolder<out CardContent> {
        when (this) {
            is ArticleFlowArticleViewHolder -> this.onBindAction = NonRssHideAction
        }

        return this
    }

    fun setParallaxHeight(height: Int) {
        if (parallaxPlaceholder != null) {
            // Zero or negative heights hide the placeholder instead of sizing it.
            if (height <= 0) {
                parallaxPlaceholder.visibility = View.GONE
            } else {
                parallaxPlaceholder.visibility = View.VISIBLE
                val layoutParams = parallaxPlaceholder.layoutParams
                layoutParams.height = height
                // Reassigning the params makes the view request a new layout with the new height.
                parallaxPlaceholder.layoutParams = layoutParams
            }
        }
    }

    object NonRssHideAction : Function1<ArticleFlowArticleViewHolder, Unit> {
        override fun invoke(holder: ArticleFlowArticleViewHolder) {
            val config = AppContainer.getInstance().appConfiguration
            if (config.homeFeed.enabled && config.feed.type != AppConfiguration.FeedType.PublicationsRSSFeed) {
                holder.sourceView?.let { it.visibility = View.GONE }
            }
        }
    }

    abstract fun bind(
            service: Service,
            model: T,
            listener: CommentListener,
            actionListener: ActionListener?,
            articlePreviewLayoutManager: ImageLoader,
            mode: ArticleViewType)
}
