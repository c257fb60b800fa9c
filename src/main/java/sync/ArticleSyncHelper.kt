package sync

import article.media.Article
import com.evsanor.pressreader.android.core.Service
import io.reactivex.Completable
import io.reactivex.schedulers.Schedulers

/** Brings a saved article up to date for a signed-in user. */
object ArticleSyncHelper {

    /** Saved articles belong to a user's account: only a signed-in user's are synced. */
    @JvmStatic
    fun isEnabled(service: Service): Boolean = service.isRegisteredUser()

    /**
     * The article's saved state is on the server already, so the sync is [reload]: it runs in
     * the background and completes when done (or ends in its error).
     */
    @JvmStatic
    fun sync(service: Service, article: Article, reload: () -> Unit): Completable =
        Completable.fromAction(reload).subscribeOn(Schedulers.io())
}
