package articles

import app.catalog.ArticleApi
import article.media.Article
import com.evsanor.pressreader.android.core.Service
import io.reactivex.Completable

/**
 * Opening an article from a feed card: the card's article is refreshed from the server with the
 * signed-in user's rights before it is shown.
 */
object ArticleAccess {

    /** Articles can be opened only for a service a user is signed in to. */
    @JvmStatic
    fun isAvailable(service: Service): Boolean = service.isAuthorized()

    /**
     * Fetches the article again and copies its access level and text onto [article], then runs
     * [onUpdated] (e.g. to redraw the card). Completes once that is done.
     */
    @JvmStatic
    fun load(service: Service, article: Article, onUpdated: () -> Unit): Completable =
        ArticleApi.fetchArticle(service, article.getId())
            .doOnSuccess { loaded ->
                article.setAccess(loaded.accessLevel)
                if (loaded.textLines != null) {
                    article.setTextLines(loaded.textLines)
                }
                onUpdated()
            }
            .ignoreElement()
}
