package app.article.layout

import android.view.View

/**
 * The lead article of a home-feed section (view type 101), the article right after the section's
 * header (see FeedAdapter.applyLayoutRules): an article card at full width.
 */
class AnchorViewHolder(itemView: View) : ArticleFlowArticleViewHolder(itemView)
