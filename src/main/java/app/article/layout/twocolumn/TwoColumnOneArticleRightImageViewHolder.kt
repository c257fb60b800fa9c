package app.article.layout.twocolumn

import android.view.View
import app.article.layout.CompositeArticlesViewHolder

/**
 * Composite section card bound to R.layout.article_composite_2column_1article_right_image: its article slots and which of them show
 * an image or summary come from that layout.
 */
class TwoColumnOneArticleRightImageViewHolder(itemView: View) : CompositeArticlesViewHolder(itemView)
