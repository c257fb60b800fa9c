/*
 * Extends the feed adapter's holder creation so that view types 2 and 101 through 106 inflate the
 * rss_article layout into an RssArticleViewHolder, which markAsAny() is applied to. Every other
 * view type falls through to the inherited factory.
 */
package app.articles

import android.view.LayoutInflater
import android.view.ViewGroup
import com.evsanor.kwongwah.android.R
import app.article.layout.BaseArticleViewHolder

class ArticleViewHolderFactory : FeedAdapter() {
    override fun createViewHolder(parent: ViewGroup, viewType: Int): BaseArticleViewHolder<*> {
        when (viewType) {
            2, 101, 102, 103, 104, 105, 106 -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.rss_article, parent, false)
                val holder = RssArticleViewHolder(view)
                holder.markAsAny()
                return holder
            }
            else -> return super.createViewHolder(parent, viewType)
        }
    }

}
