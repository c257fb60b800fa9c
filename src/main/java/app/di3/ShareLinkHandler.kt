/*
 * Passes a fetched link, with no added subject, to the helper's shareText for the given article
 * and issue, then records the share for analytics.
 */
package app.di3

import android.app.Activity
import article.media.Article
import article.media.Issue

/**
 * Shares a fetched link and tracks the share.
 */
internal class ShareLinkHandler(
    private val sharer: ArticleSharingHelper,
    private val activity: Activity,
    private val article: Article,
    private val issue: Issue?
) :
    (String) -> Unit {
    override fun invoke(link: String) {
        sharer.shareText(activity, article, issue, link)
        sharer.trackShare(article, issue)
    }

}
