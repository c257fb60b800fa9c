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
import io.reactivex.disposables.Disposable
import pages.PageSet
import sharing.ShareIntentBuilder
import java.text.SimpleDateFormat
import java.util.Locale

class ArticleSharingHelper(
    private val sharingUseCase: ReaderLauncher,
    private val newspaperProvider: NewspaperProvider,
    private val analyticsTracker: analytics.AnalyticsTracker
) {

    fun shareArticle(
        activity: Activity, service: Service, article: Article
    ): Disposable {
        // The caller owns the disposable and can dispose it to drop the pending link.
        val disposable =
            fetchArticleLink(this, activity, service, article, article.issue)
                .subscribe(
                    ConsumerAdapter({ link: String ->
                        val subject: String = article.getTitle(true)?.text ?: ""
                        // The subject, a blank line, then the link. shareText then puts the issue
                        // line in front, for example "Title date\n\nHeadline\n\nlink".
                        val body: String = String.format("%s\n\n%s", subject, link)
                        shareText(activity, article, article.issue, body)
                        trackShare(article, article.issue)
                    }, 1)
                )

        return disposable
    }

    fun fetchLink(
        activity: Activity, service: Service, article: Article?, issue: Issue?, page_set: PageSet?,
        page_indexes: Set<Int>?
    ): Single<String> {
        return sharingUseCase.launch(activity, service, article, issue, page_set, page_indexes)
    }

    fun sendShareIntent(activity: Activity, subject: String?, text: String?) {
        val intentBuilder: ShareIntentBuilder = ShareIntentBuilder(activity)
        // These keys are the values of Intent.EXTRA_TEXT and Intent.EXTRA_SUBJECT.
        intentBuilder.intent.putExtra("android.intent.extra.TEXT", text as CharSequence?)
        intentBuilder.intent.putExtra("android.intent.extra.SUBJECT", subject)
        intentBuilder.intent.setType("text/plain")
        intentBuilder.chooserTitle = activity.getString(R.string.system_sharing)
        intentBuilder.start()
    }

    internal fun shareText(
        activity: Activity, article: Article?, issue: Issue?, link: String
    ) {
        // If no issue is given, the article's own issue is used.
        var issue: Issue? = issue
        if (issue == null && article != null) {
            issue = article.issue
        }
        // The article title is preferred. Otherwise the subject is the issue title plus a date as
        // short month, day and four-digit year in the default locale.
        var subject: String = ""
        if (article != null) {
            subject = article.getTitle(true)?.text ?: ""
        } else if (issue != null) {
            val fmt: SimpleDateFormat = SimpleDateFormat("MMM d yyyy", Locale.getDefault())
            subject = String.format("%s %s", issue.title, fmt.format(issue.date))
        }
        // This stays empty without an issue, so only the link is sent.
        var text: String = ""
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

    /**
     * An article takes precedence. Nothing is logged when both arguments are null.
     */
    internal fun trackShare(article: Article?, issue: Issue?) {
        if (article != null) {
            analyticsTracker.logContentViewed(
                analytics.AnalyticsTracker.ContentType.Article,
                article.slug
            )
        } else if (issue != null) {
            // An issue is tracked by its section slug when the provider knows the cid, and by the
            // raw cid otherwise.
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

    companion object {
        private fun fetchArticleLink(
            sharer: ArticleSharingHelper, activity: Activity, service: Service, article: Article?,
            issue: Issue?
        ): Single<String> {
            // The page set and indexes are null, so launch uses the article branch or the issue
            // branch.
            return sharer.fetchLink(activity, service, article, issue, null, null)
        }
    }
}
