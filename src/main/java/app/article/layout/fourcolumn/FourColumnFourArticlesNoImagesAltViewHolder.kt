package app.article.layout.fourcolumn

import android.view.View
import app.article.layout.CompositeArticlesViewHolder

/**
 * Composite section card bound to R.layout.article_composite_4column_4articles_noimages: its article slots and which of them show
 * an image or summary come from that layout.
 * It shares its layout, article_composite_4column_4articles_noimages, with another holder of the same layout; the two differ only by
 * view type.
 */
class FourColumnFourArticlesNoImagesAltViewHolder(itemView: View) : CompositeArticlesViewHolder(itemView)
