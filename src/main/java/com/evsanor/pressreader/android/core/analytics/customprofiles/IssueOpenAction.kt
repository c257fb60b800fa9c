/*
 * Records an "issue.open" event for its issue, with no placeholder pair, on each tracker it
 * receives.
 */
package com.evsanor.pressreader.android.core.analytics.customprofiles

import article.media.Issue

class IssueOpenAction(
        val issue: Issue
) : (ProfileTracker) -> Unit {
    override fun invoke(tracker: ProfileTracker) {
        tracker.track("issue.open", issue, null)
    }
}
