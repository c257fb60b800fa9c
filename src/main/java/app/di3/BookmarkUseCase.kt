/*
 * Resolves a shareable direct link through the service API and wraps the request in user feedback.
 * getDirectLink picks the source in order: the article's direct link, else the given page set's,
 * else the issue's page set matching the page indexes, created first if none matches. With none of
 * these it yields an empty string. launch then delivers on the main thread, shows progress while
 * the request runs and shows an error dialog on failure.
 */
package app.di3

import analytics2.DispatchConsumer2
import android.app.Activity
import app.bookstore.MultiFunctionMapper
import app.catalog.DispatchingConsumer
import app.catalog.PageSetApi
import app.catalog.UrlOrErrorHandler
import app.di.AppContainer
import article.media.Article
import article.media.Issue
import com.evsanor.kwongwah.android.R
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.net.ApiRequest
import io.reactivex.Single
import io.reactivex.functions.Function
import com.google.gson.JsonElement
import io.reactivex.android.schedulers.AndroidSchedulers
import app.dispatch.IssueItem
import app.errors.ErrorMessages
import pages.PageSet
import progress.ProgressTransformer

class BookmarkUseCase : ReaderLauncher {
    override fun launch(
        activity: Activity,
        service: Service,
        article: Article?,
        issue: Issue?,
        page_set: PageSet?,
        page_indexes: Set<Int>?
    ): Single<String> {
        return getDirectLink(activity, service, article, issue, page_set, page_indexes)
            .observeOn(AndroidSchedulers.mainThread())
            .compose(ProgressTransformer(activity, R.string.creating_bookmark))
            .doOnError(DispatchConsumer2({ error: Throwable ->
                val message = activity.getString(
                    ErrorMessages.messageFor(
                        error.message
                    )
                )
                AppContainer.getInstance()
                    .getStorage()
                    .createDialog(
                        activity,
                        activity.getString(R.string.error_dialog_title),
                        message
                    )
                    .show()
            }, 0)
            )
    }

    private fun getDirectLink(
        activity: Activity?,
        service: Service,
        article: Article?,
        issue: Issue?,
        page_set: PageSet?,
        page_indexes: Set<Int?>?
    ): Single<String> {
        if (article != null) {
            // The article's slugSource fills the path template, so slug abc gives
            // v1/articles/abc/directlink/.
            return ApiRequest(service, String.format("v1/articles/%s/directlink/", article.slugSource))
                .asSingle()
                .map(UrlOrErrorHandler.urlMapper)
        } else if (page_set != null) {
            return PageSetApi.fetchDirectLink(page_set.id, service)
                .map(UrlOrErrorHandler.urlMapper)
        } else if (issue != null && issue.getIssueItem() != null) {
            val issueItem: IssueItem = issue.getIssueItem()
            // Indexes are matched against page sets already held in the issue's title info; a null
            // titleInfo counts as no match.
            val ps: PageSet? = issueItem.titleInfo?.findPageSet(page_indexes)
            // Without a matching page set, one is created before its link is requested.
            return if (ps == null) PageSetApi.createPageSet(service, issue.getIssueKey(), page_indexes)
                .flatMap(MultiFunctionMapper(service, 2) as Function<String, Single<JsonElement>>)
                .map(UrlOrErrorHandler.urlMapper)
                .map(DispatchingConsumer(issueItem, 0)).map { it as String }
            else PageSetApi.fetchDirectLink(ps.id, service)
                .map(UrlOrErrorHandler.urlMapper)
        }
        // Reached when nothing matched, including an issue with no issue item; the empty link
        // arrives as a success, not an error.
        return Single.just("")
    }
}
