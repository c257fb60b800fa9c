package app.article.layout.twocolumn

import android.view.View
import app.article.layout.CompositeArticlesViewHolder

/**
 * Composite section card bound to R.layout.article_composite_2column_1article: its article slots and which of them show
 * an image or summary come from that layout.
 */
class TwoColumnOneArticleViewHolder(itemView: View) : CompositeArticlesViewHolder(itemView)
