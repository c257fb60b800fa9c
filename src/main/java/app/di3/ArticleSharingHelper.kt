/*
 * Builds and opens system share sheets for articles, issue pages and page sets. Each entry point
 * first gets a direct link as an RxJava Single, from the injected ReaderLauncher or from
 * PageSetApi. On success it calls shareText, which builds the subject and body and passes them to
 * sendShareIntent, and then trackShare, which logs the content view. Failures go to ErrorLogger.
 * Each public share method returns the subscription's Disposable, which the caller disposes to
 * drop a pending fetch.
 */
package app.di3

import analytics2.ConsumerAdapter
import android.app.Activity
import com.evsanor.pressreader.android.core.catalog.CatalogManager as NewspaperProvider
import article.media.Article
import article.media.Issue
import com.evsanor.kwongwah.android.R
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.catalog.CatalogSection as Section
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Function
import app.catalog.PageSetApi
import app.di.AppContainer
import io.reactivex.disposables.Disposable
import pages.PageSet
import sharing.ShareIntentBuilder
import java.text.SimpleDateFormat
import java.util.Locale

class ArticleSharingHelper(
    private val sharingUseCase: ReaderLauncher,
    private val newspaperProvider: NewspaperProvider,
    internal val analyticsTracker: analytics.AnalyticsTracker
) {

    fun shareArticle(
        activity: Activity, service: Service, article: Article
    ): Disposable {
        val disposable =
            fetchArticleLink(this, activity, service, article, article.issue)
                .subscribe(
                    ConsumerAdapter({ link: String ->
                        val subject: String = article.getTitle(true)?.text ?: ""
                        // The title goes before the link here, and shareText then adds the issue
                        // header in front, so the body reads issue header, blank line, title,
                        // blank line, link; the title is also the intent subject.
                        val body: String = String.format("%s\n\n%s", subject, link)
                        shareText(activity, article, article.issue, body)
                        trackShare(article, article.issue)
                    }, 1), ConsumerAdapter(ErrorLogger, 0)
                )

        return disposable
    }

    fun fetchLink(
        activity: Activity, service: Service, article: Article?, issue: Issue?, page_set: PageSet?,
        page_indexes: Set<Int>?
    ): Single<String> {
        // Link resolution is handed entirely to the injected ReaderLauncher.
        return sharingUseCase.launch(activity, service, article, issue, page_set, page_indexes)
    }

    fun sendShareIntent(activity: Activity, subject: String?, text: String?) {
        val intentBuilder: ShareIntentBuilder = ShareIntentBuilder(activity)
        // The extras use their literal intent keys for text and subject, with MIME type
        // text/plain, and the chooser title comes from a string resource.
        intentBuilder.intent.putExtra("android.intent.extra.TEXT", text as CharSequence?)
        intentBuilder.intent.putExtra("android.intent.extra.SUBJECT", subject)
        intentBuilder.intent.setType("text/plain")
        intentBuilder.chooserTitle = activity.getString(R.string.system_sharing)
        intentBuilder.start()
    }

    internal fun shareText(
        activity: Activity, article: Article?, issue: Issue?, link: String
    ) {
        // A missing issue is taken from the article, so the header below appears whenever either
        // one is known.
        var issue: Issue? = issue
        if (issue == null && article != null) {
            issue = article.issue
        }
        // The subject is the article title, or empty if it has none; failing an article, it is the
        // issue title plus month abbreviation, day and year; otherwise it stays empty.
        var subject: String = ""
        if (article != null) {
            subject = article.getTitle(true)?.text ?: ""
        } else if (issue != null) {
            val fmt: SimpleDateFormat = SimpleDateFormat("MMM d yyyy", Locale.getDefault())
            subject = String.format("%s %s", issue.title, fmt.format(issue.date))
        }
        var text: String = ""
        // The body begins with the issue title and date, then a blank line; this date uses the
        // date_format_1 resource pattern, which can differ from the subject's format.
        if (issue != null) {
            text = String.format(
                "%s %s\n\n", issue.title, issue.formatDate(
                    activity.getString(R.string.date_format_1),
                    Locale.getDefault()
                )
            )
        }
        sendShareIntent(activity, subject, text + link)
    }

    internal fun trackShare(article: Article?, issue: Issue?) {
        // Articles are logged by slug, and issues by their catalog section's slug, falling back to
        // the raw cid when findSection returns null; with neither argument, nothing is logged.
        if (article != null) {
            analyticsTracker.logContentViewed(
                analytics.AnalyticsTracker.ContentType.Article,
                article.slug
            )
        } else if (issue != null) {
            var section: Section? =
                newspaperProvider.findSection(null, issue.getCid())
            if (section != null) {
                analyticsTracker.logContentViewed(
                    analytics.AnalyticsTracker.ContentType.Issue,
                    section.slug
                )
            } else
                analyticsTracker.logContentViewed(
                    analytics.AnalyticsTracker.ContentType.Issue,
                    issue.getCid()
                )
        }
    }

    /**
     * Shares [article] (with its issue), or else pages [pageIds] of [issue] or the page set
     * [pageSet]: the direct link is fetched, then the share chooser opens with it. The caller owns
     * the disposable.
     */
    fun share(
        activity: Activity, service: Service, article: Article?, issue: Issue?, pageSet: PageSet?,
        pageIds: Set<Int>?
    ): Disposable {
        // An article wins: issue, pageSet and pageIds are then ignored and the article's own issue
        // is used.
        if (article != null) {
            return shareArticle(activity, service, article)
        }
        return fetchLink(activity, service, null, issue, pageSet, pageIds).subscribe(
            ConsumerAdapter({ link: String ->
                shareText(activity, null, issue, link)
                trackShare(null, issue)
            }, 0), ConsumerAdapter(ErrorLogger, 0))
    }

    /**
     * Shares a page set of the user's: its issue is read from the service, the set's direct link
     * fetched, and the issue shared with that link (IssueLinkHandler, IssueOpenAction).
     */
    fun sharePageSet(activity: Activity, pageSet: PageSet): Disposable {
        // A page set without its own service takes the current one, written back so the
        // IssueLinkHandler given this page set sees it.
        val service = pageSet.serviceValue ?: AppContainer.getInstance().getServiceManager().getCurrentService()
        pageSet.service = service
        // The page set is fetched as JSON, IssueLinkHandler maps it to a pair of strings, and the
        // result moves to the main thread before IssueOpenAction runs.
        return PageSetApi.fetchPageSet(service, pageSet.id)
            .flatMap(Function { json: com.google.gson.JsonElement ->
                @Suppress("UNCHECKED_CAST")
                IssueLinkHandler(this, activity, pageSet).invoke(json) as Single<Pair<String, String>>
            })
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(ConsumerAdapter(IssueOpenAction(this, activity), 0), ConsumerAdapter(ErrorLogger, 0))
    }

    companion object {
        /** Shares [link] for [article] or [issue] with [helper]'s subject and issue header. */
        @JvmStatic
        internal fun shareText(helper: ArticleSharingHelper, activity: Activity, article: Article?, issue: Issue?, link: String) =
            helper.shareText(activity, article, issue, link)

        /**
         * Asks for an article link only: the page set and page indexes are passed as null.
         */
        private fun fetchArticleLink(
            sharer: ArticleSharingHelper, activity: Activity, service: Service, article: Article?,
            issue: Issue?
        ): Single<String> {
            return sharer.fetchLink(activity, service, article, issue, null, null)
        }
    }
}
