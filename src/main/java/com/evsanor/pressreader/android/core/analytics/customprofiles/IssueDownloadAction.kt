/*
 * Records an "issue.download" event for its issue, with no placeholder pair, on each tracker it
 * receives.
 */
package com.evsanor.pressreader.android.core.analytics.customprofiles

import article.media.Issue

class IssueDownloadAction(
        val issue: Issue
) : (ProfileTracker) -> Unit {
    override fun invoke(tracker: ProfileTracker) {
        tracker.track("issue.download", issue, null)
    }
}
