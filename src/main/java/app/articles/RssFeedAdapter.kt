/*
 * Makes article view types 2 and 101 through 106 share the RSS article layout in
 * ArticleImageViewHolder. Every other type goes to FeedAdapter's mapping.
 */
package app.articles

import android.view.LayoutInflater
import android.view.ViewGroup
import com.evsanor.kwongwah.android.R
import app.article.layout.BaseArticleViewHolder

class RssFeedAdapter : FeedAdapter() {
    override fun createViewHolder2(parent: ViewGroup, viewType: Int): BaseArticleViewHolder<*> =
        when (viewType) {
            2,
            101,
            102,
            103,
            104,
            105,
            106 -> {
                ArticleImageViewHolder(LayoutInflater.from(parent.context)
                    .inflate(R.layout.rss_article, parent, false)).also { it.markAsAny() }
            }
            else -> super.createViewHolder2(parent, viewType)
        }
}
