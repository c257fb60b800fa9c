/*
 * Checks sharing against the server. The article popup's Share entry and the sharing helper's
 * page-set share each start a chooser. shared() unwraps the chooser to reach the intent that
 * carries the subject and text. The text ends with a link on the server's base URL: "a/" plus the
 * article id for an article, and "p/" plus the set id for a page set.
 */
package app.articledetails

import android.content.Intent
import android.widget.ListView
import app.catalog.PageSetApi
import app.di.AppContainer
import app.menu.ActionItem
import app.popup.PopupActionsBuilder
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import pages.PageSet

/** Sharing an article and a page set: the direct link from the stand-in, then the share chooser. */
@RunWith(RobolectricTestRunner::class)
class ArticleSharingTest {
    private val host = ReaderHost()

    @After
    fun stop() = host.stop()

    /** The shared intent inside the chooser the app started last. */
    private fun shared(): Intent {
        // nextStartedActivity takes the intent from Robolectric's shadow queue, so it can be read
        // only once.
        val chooser = shadowOf(host.activity).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        // The getParcelableExtra overload without a class argument is used, and this annotation
        // silences its deprecation warning.
        @Suppress("DEPRECATION")
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT)!!
    }

    @Test
    fun theArticlePopupsShareSendsTheArticlesDirectLink() {
        host.signIn()
        val popup = PopupActionsBuilder(host.activity).build() as ArticleDetailsPresenter
        popup.showForArticle(host.article("1001"), null, 100, 200, 1)
        host.idle()
        val list = popup.contentView as ListView
        val share = (0 until list.adapter.count).first { (list.adapter.getItem(it) as ActionItem).title == "Share" }
        list.adapter.getView(share, null, list).performClick()
        host.idle()

        val intent = shared()
        assertEquals("text/plain", intent.type)
        assertEquals("Harbour bridge reopens", intent.getStringExtra(Intent.EXTRA_SUBJECT))
        assertEquals("Northern Daily May 1, 2024\n\nHarbour bridge reopens\n\n${host.server.baseUrl()}a/1001",
            intent.getStringExtra(Intent.EXTRA_TEXT))
    }

    @Test
    fun aPageSetIsSharedAsItsIssueWithTheSetsLink() {
        val service = host.signIn()
        // The set is made on the server with pages 1 and 2. Its id feeds both the PageSet and the
        // expected link.
        val id = PageSetApi.createPageSet(service, "nd0120240501", setOf(1, 2)).blockingGet()
        val pageSet = PageSet(id)
        // The helper gets the set's service from the PageSet, so it is set before sharing.
        pageSet.service = service

        AppContainer.getInstance().sharingHelper.sharePageSet(host.activity, pageSet)
        host.idle()

        // The set's issue (IssueLinkHandler, IssuePairMapper) is shared under its title and day
        // (IssueOpenAction), with the set's link.
        val intent = shared()
        assertEquals("Northern Daily May 1 2024", intent.getStringExtra(Intent.EXTRA_SUBJECT))
        assertEquals("Northern Daily May 1, 2024\n\n${host.server.baseUrl()}p/$id", intent.getStringExtra(Intent.EXTRA_TEXT))
    }
}
