/*
 * Builds a FeedAdapter with a required comment listener through its short constructor, so loading
 * starts at construction, with default view holders and no header.
 */
package home.feed

import feed.BaseFeed
import listeners.CommentListener
import lt.ActionListener
import images.ImageLoader
import app.articledetails.ArticleViewType

class ProviderFeedAdapter (
    provider: BaseFeed,
    listener: CommentListener,
    itemClickListener: ActionListener?,
    imageLoader: ImageLoader?,
    feedType: ArticleViewType?,
    onRefresh: Runnable?
) : FeedAdapter(
    provider,
    listener,
    itemClickListener,
    imageLoader,
    feedType,
    onRefresh
)
