package app.article.layout.threecolumn

import android.view.View
import app.article.layout.CompositeArticlesViewHolder

/**
 * Composite section card bound to R.layout.article_composite_3column_3articles_no_image: its article slots and which of them show
 * an image or summary come from that layout.
 */
class ThreeColumnThreeArticlesNoImageViewHolder(itemView: View) : CompositeArticlesViewHolder(itemView)
