package app.article.layout.fourcolumn

import android.view.View
import app.article.layout.CompositeArticlesViewHolder

/**
 * Composite section card bound to R.layout.article_composite_4column_3articles_one_image_2_side: its article slots and which of them show
 * an image or summary come from that layout.
 */
class FourColumnThreeArticlesOneImageTwoSideViewHolder(itemView: View) : CompositeArticlesViewHolder(itemView)
