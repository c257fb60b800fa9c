package appsflyer

import android.app.Activity
import app.di3.BookmarkUseCase
import app.di3.ReaderLauncher
import article.media.Article
import article.media.Issue
import com.evsanor.pressreader.android.core.Service
import io.reactivex.Single
import pages.PageSet

/**
 * The Appsflyer sharing use case, chosen when the configuration has an Appsflyer id. The AppsFlyer
 * SDK, which would turn the link into one of its tracked links, is not part of this build, so the
 * link shared is the app's own direct link of the same content.
 */
class AppsFlyerTracker : ReaderLauncher {
    private val directLinks = BookmarkUseCase()

    override fun launch(
        activity: Activity,
        service: Service,
        article: Article?,
        issue: Issue?,
        pageSet: PageSet?,
        set: Set<Int>?,
    ): Single<String> = directLinks.launch(activity, service, article, issue, pageSet, set)
}
