/*
 * Shares an issue given its id and a second string, then logs an issue content view. The newspaper
 * whose id parses from the issue id supplies the title.
 */
package app.di3

import android.app.Activity
import analytics.AnalyticsTracker as AnalyticsTracker2
import app.di.AppContainer
import article.media.Issue

class IssueOpenAction(
    private val catalogHandler: ArticleSharingHelper,
    private val activity: Activity
) : (Pair<String, String>) -> Unit {
    override fun invoke(pair: Pair<String, String>) {
        val issueId = pair.first
        val imgStr = pair.second
        // A newspaper not found in the catalog leaves the title empty.
        val newspaper = AppContainer
            .getInstance()
            .catalogManager
            .findNewspaper(null, Issue.parseCid(issueId))
        ArticleSharingHelper.shareText(
            catalogHandler,
            activity,
            null,
            Issue(issueId, if (newspaper != null) newspaper.getTitle() else ""),
            imgStr
        )
        catalogHandler.analyticsTracker.logContentViewed(AnalyticsTracker2.ContentType.Issue, "")
    }
}
