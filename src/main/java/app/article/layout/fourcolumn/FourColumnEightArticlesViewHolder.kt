package app.article.layout.fourcolumn

import android.view.View
import app.article.layout.CompositeArticlesViewHolder

/**
 * Composite section card bound to R.layout.article_composite_4column_8articles_8images: its article slots and which of them show
 * an image or summary come from that layout.
 */
class FourColumnEightArticlesViewHolder(itemView: View) : CompositeArticlesViewHolder(itemView)
