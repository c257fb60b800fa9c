package app.pagesets

import app.catalog.PageSetApi
import article.media.Article
import com.evsanor.pressreader.android.core.Service
import io.reactivex.Single
import io.reactivex.functions.Consumer

/** Saving an article as a bookmark: a page set of the article's page in its issue. */
object PageSetUtils {

    /** A user registered with the service may save; a device-only registration may not. */
    @JvmStatic
    fun canSave(service: Service?): Boolean = service != null && service.isRegistered()

    /**
     * Creates the page set of [article]'s page (the first page when it has none) and hands its id
     * to [onSaved]; the Single emits that id.
     */
    @JvmStatic
    fun saveArticle(service: Service, article: Article, onSaved: Consumer<String>): Single<String> {
        val page = article.getPage()?.pageNumber ?: 1
        return PageSetApi.createPageSet(service, article.issue.getIssueKey(), setOf(page)).doOnSuccess(onSaved)
    }
}
