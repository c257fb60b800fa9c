/*
 * Sends custom-profile analytics events for articles and reader pages. Each track method builds an
 * Observable of ProfileTracker values for the article or issue and subscribes to it. On every
 * tracker emitted, it calls track with an event name, the issue and a placeholder-to-value pair.
 * Errors in the chain go to Log2.d and are not rethrown. For an issue, profiles come from the
 * shared profileManager and are turned into trackers through ProfileFunction kind 0.
 */
package com.evsanor.pressreader.android.core.analytics.customprofiles

import android.annotation.SuppressLint
import android.content.Context
import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.functions.Consumer
import logging.Log2
import article.media.Article
import article.media.Issue

@SuppressLint("CheckResult")
class CustomProfileTracker(context: Context) {

    val profileManager = ProfileManager(context)

    fun trackArticleDetailed(article: Article) {
        profileTrackerForArticle(article)
            .subscribe(Consumer { profileTracker ->
                profileTracker.track("article.detailed", article.issue, "{articleId}" to article.name)
            }, Consumer(Log2::d))
    }

    /** An article was loaded into its details: tracked as read in full, or as a preview. */
    fun onArticleLoaded(article: Article) {
        if (article.isFullAccess()) trackArticleDetailed(article) else trackArticlePreview(article)
    }

    fun trackArticlePreview(article: Article) {
        profileTrackerForArticle(article)
            .subscribe({ profileTracker ->
                profileTracker.track("article.preview", article.issue, "{articleId}" to article.name)
            }, { Log2.d(it) })
    }

    /**
     * Picks the tracker source by precedence. A non-null pages collection wins, even when the
     * issue has a cid. Otherwise an issue with a cid goes through profileTrackerForIssue. An
     * article with neither emits nothing, so its track calls never run.
     */
    fun profileTrackerForArticle(article: Article): Observable<ProfileTracker> {
        val issue = article.issue
        return when {
            article.pages != null -> {
                val pages = article.pages!!
                Observable.fromIterable(pages).flatMap(
                    TocClickListener(profileManager)
                )
            }
            issue != null && issue.cid != null -> profileTrackerForIssue(issue)
            else -> Observable.empty<ProfileTracker>()
        }
    }

    /**
     * Fetches the issue's profiles and passes each through LoadingRetryListener.INSTANCE. It then
     * maps every ProfileInfo to a tracker with ProfileFunction kind 0, which loads the tracker by
     * the profile's id and version.
     */
    fun profileTrackerForIssue(issue: Issue): Observable<ProfileTracker> =
        profileManager.getProfiles(issue).toObservable().flatMap(LoadingRetryListener.INSTANCE)
            .flatMap(ProfileFunction<ProfileInfo, ObservableSource<ProfileTracker>>(profileManager, 0))

    /** A page of the issue was shown in the reader ("pageview"). */
    fun trackPageView(page: Int, issue: Issue) {
        profileTrackerForIssue(issue).subscribe(
            PageConsumer({ profileTracker ->
                profileTracker.track("pageview", issue, "{page}" to page.toString())
            }, 0),
            Consumer(Log2::d)
        )
    }

    fun trackPagePreview(page: Int, issue: Issue) {
        profileTrackerForIssue(issue).subscribe(
            PageConsumer({ profileTracker ->
                profileTracker.track("pageview.preview", issue, "{page}" to page.toString())
            }, 0),
            Consumer(Log2::d)
        )
    }

}
