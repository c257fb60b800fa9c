/*
 * Chooses a holder by view type. Type 1 gets ArticlePreviewHolder.create. Types 2 and 101 to 106
 * get the search article layout, tablet or phone by isTablet. Every other type goes to
 * FeedViewHolderFactory.
 */
package app.article.layout

import android.view.LayoutInflater
import android.view.ViewGroup
import com.evsanor.kwongwah.android.R

class ArticleViewHolderFactory(val isTablet: Boolean) : FeedViewHolderFactory() {

    override fun createViewHolder(parent: ViewGroup?, viewType: Int): BaseArticleViewHolder<*> {
        if (viewType != 1 && viewType != 2) {
            when (viewType) {
                // These article types use the same search layouts as type 2
                101,
                102,
                103,
                104,
                105,
                106 -> Unit
                else -> return super.createViewHolder(parent, viewType)!!
            }
        }
        if (viewType == 1) {
            return ArticlePreviewHolder.create(parent)
        }

        // Tablets use the plain ArticleFlowArticleViewHolder. Phones use
        // SearchPhoneArticleViewHolder, which sizes its image to match the text.
        return if (isTablet) {
            ArticleFlowArticleViewHolder(
                LayoutInflater.from(parent?.context)
                    .inflate(R.layout.search_tablet_article, parent, false)!!
            )
        } else {
            SearchPhoneArticleViewHolder(
                LayoutInflater.from(parent?.context)
                    .inflate(R.layout.search_phone_article, parent, false)!!
            )
        }
    }
}
