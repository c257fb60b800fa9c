package com.evsanor.pressreader.android.core.analytics.customprofiles

import article.media.Issue
import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.functions.Function

/**
 * Maps one page of an article to the trackers of its publication's profiles. A page is matched
 * through the issue it stands for; a page that is not an issue has no profiles and yields
 * nothing.
 */
class TocClickListener(val profileManager: ProfileManager) : Function<Any, ObservableSource<ProfileTracker>> {
    override fun apply(page: Any): ObservableSource<ProfileTracker> =
        if (page is Issue && page.cid != null) profileManager.trackersFor(page) else Observable.empty()
}
