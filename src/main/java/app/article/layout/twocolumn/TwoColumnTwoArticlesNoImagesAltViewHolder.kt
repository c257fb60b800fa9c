package app.article.layout.twocolumn

import android.view.View
import app.article.layout.CompositeArticlesViewHolder

/**
 * Composite section card bound to R.layout.article_composite_2column_2articles_no_images: its article slots and which of them show
 * an image or summary come from that layout.
 * It shares its layout, article_composite_2column_2articles_no_images, with another holder of the same layout; the two differ only by
 * view type.
 */
class TwoColumnTwoArticlesNoImagesAltViewHolder(itemView: View) : CompositeArticlesViewHolder(itemView)
