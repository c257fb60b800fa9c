package app.di3

import android.app.Activity
import article.media.Article
import article.media.Issue

/**
 * Shares a fetched link preceded by the given subject and tracks the share.
 */
internal class IssueShareLinkHandler(
    private val sharer: ArticleSharingHelper,
    private val activity: Activity,
    private val article: Article,
    private val issue: Issue?,
    private val subject: String
) : (String) -> Unit {
    override fun invoke(link: String) {
        // This is the same subject-and-link layout as shareArticle. shareText still prefixes the
        // issue title and date.
        val body = String.format("%s\n\n%s", subject, link)
        sharer.shareText(activity, article, issue, body)
        sharer.trackShare(article, issue)
    }
}
