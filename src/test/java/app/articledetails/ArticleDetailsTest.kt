/*
 * Opens article details through the home screen in a ReaderHost and checks the view against the
 * server. It covers the paywall notice before and after sign-in, following the source, translating
 * from the popup, a search result opening details and comments, and a failed refresh. Helpers read
 * the visible paragraphs and the notice, and find a view in a tree by a predicate. The default
 * Locale is saved when the test is built and restored in stop, since one test switches it to
 * French.
 */
package app.articledetails

import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.TextView
import app.events.FollowStateEvent
import app.home.HomeFragment
import app.menu.ActionItem
import app.social.FollowState
import app.ui2.Resource
import article.media.Article
import articledetails.ArticleDetailsFragment
import com.evsanor.kwongwah.android.R
import com.evsanor.pressreader.android.publications.view.SearchResultsArticlesView
import com.evsanor.pressreader.android.reading.nativeflow.ArticleDetailsView
import com.evsanor.pressreader.android.reading.nativeflow.comments.CommentsThreadView
import navigation.AppComponentProvider
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.util.Locale

/** Article details (ArticleDetailsView and its handlers) opened from the home screen. */
@RunWith(RobolectricTestRunner::class)
class ArticleDetailsTest {
    private val host = ReaderHost()
    private val locale = Locale.getDefault()

    @After
    fun stop() {
        // The locale is restored before the host stops, so later tests do not inherit the French
        // default.
        Locale.setDefault(locale)
        host.stop()
    }

    /** The home screen opens [id]'s details in the main router, as its article action does. */
    private fun openDetails(id: String): ArticleDetailsView {
        // The cast assumes the router's top fragment is the home screen, which holds right after
        // the host starts.
        val router = AppComponentProvider.getMainRouter(host.activity)!!
        (router.topFragment as HomeFragment).onArticleAction(host.article(id))
        host.idle()
        // Once the looper is idle the details fragment is on top, and its detailsView is read only
        // after that.
        return (router.topFragment as ArticleDetailsFragment).detailsView!!
    }

    private fun text(view: ArticleDetailsView): List<String> {
        val content = view.findViewById<LinearLayout>(R.id.article_content)!!
        // Only direct TextView children of article_content count; mapNotNull skips every other
        // kind of child.
        return (0 until content.childCount).mapNotNull { (content.getChildAt(it) as? TextView)?.text?.toString() }
    }

    private fun notice(view: ArticleDetailsView): String? =
        view.findViewById<TextView>(R.id.paywall_notice)!!.takeIf { it.visibility == View.VISIBLE }?.text?.toString()

    @Test
    fun anArticleOpensWithTheReadersAccessAndPaymentStateChangesReachIt() {
        // Northern Daily is not free: a device without a signed-in user reads a preview.
        val view = openDetails("1001")
        assertEquals("Harbour bridge reopens", view.articleTitle.text.toString())
        assertEquals("From Northern Daily, May 1, 2024", view.findViewById<Button>(R.id.edition_button)!!.text.toString())
        assertFalse(view.loading)
        // Content hidden with loading false means the preview is the settled state, not a pending
        // load.
        assertTrue(view.isContentHidden())
        assertEquals("Sign in to read the whole article.", notice(view))

        // Signing in posts the service's payment state: the view takes the service and asks for a
        // subscription now; fetched again, the user's bundle opens the text.
        val user = host.signIn()
        // idle lets the posted payment state reach the view before its service is read.
        host.idle()
        assertTrue(view.service.isAuthorized())
        assertEquals(user.name, view.service.name)
        assertEquals("Subscribe to this title to read the whole article.", notice(view))
        // Refresh fetches the article again for the signed-in user. The notice then goes away and
        // the body paragraph shows.
        view.refresh()
        host.idle()
        assertEquals(null, notice(view))
        assertEquals(listOf("The harbour bridge reopened on Wednesday after two months of repairs."), text(view))
    }

    @Test
    fun theSourceIsFollowedAndUnfollowedAndOtherViewsChangesApply() {
        host.signIn()
        val view = openDetails("2001")
        val follow = view.findViewById<Button>(R.id.follow_button)!!
        assertEquals("Follow", follow.text.toString())

        // Each click toggles the follow state, and idle waits for the answer before the label is
        // read.
        follow.performClick()
        host.idle()
        assertEquals("Following", follow.text.toString())
        follow.performClick()
        host.idle()
        assertEquals("Follow", follow.text.toString())

        // A change of the same source made elsewhere is applied; one of another source is not.
        FollowStateEvent.changes.value = FollowStateEvent("lm03", FollowState("lm03", true))
        // Article 2001's source is wf02, so a change for lm03 leaves the label at Follow.
        assertEquals("Follow", follow.text.toString())
        FollowStateEvent.changes.value = FollowStateEvent("wf02", FollowState("wf02", true))
        assertEquals("Following", follow.text.toString())
    }

    @Test
    fun theMoreToolShowsTheArticlePopupWhoseTranslateShowsTheTranslation() {
        // The French default locale makes "fr" the translation target, as the cache key checked
        // below shows.
        Locale.setDefault(Locale.FRENCH)
        host.signIn()
        val view = openDetails("1001")
        val results = ArrayList<Boolean?>()
        // The listener records each result's data: true when the translation succeeded, false when
        // it failed.
        view.listener = object : ArticleDetailsView.Listener {
            override fun onTranslationResult(result: Resource<Boolean>, article: Article) {
                results.add(result.data)
            }
        }
        // The app ships with translation off; a screen turns it on in its popup's configuration.
        val details = AppComponentProvider.getMainRouter(host.activity)!!.topFragment as ArticleDetailsFragment
        details.controller!!.popup().getConfig().setTranslationEnabled(true)

        // The tools' last button is "more": the popup of the article's actions opens at it.
        val tools = view.findViewById<LinearLayout>(R.id.article_tools)!!
        tools.getChildAt(tools.childCount - 1).performClick()
        host.idle()
        // The popup is taken from the application's shadow as the latest PopupWindow shown.
        val popup = org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).latestPopupWindow
        val list = popup.contentView as ListView
        val titles = (0 until list.adapter.count).map { (list.adapter.getItem(it) as ActionItem).title }
        assertTrue(titles.containsAll(listOf("Page view", "Text view", "Comments", "Share")))

        // The adapter builds the Translate row, and clicking that row starts the translation.
        list.adapter.getView(titles.indexOf("Translate"), null, list).performClick()
        host.idle()
        assertEquals("Le pont du port rouvre", view.articleTitle.text.toString())
        assertEquals("Translated into français", view.findViewById<TextView>(R.id.tv_translated_into)!!.text.toString())
        assertEquals(listOf<Boolean?>(true), results)
        // Translations are cached per article name and language code, here "fr".
        assertEquals(true, view.translationCache[Pair(view.article.getName(), "fr")]!!.data)
    }

    @Test
    fun aTranslationThatFailsIsReportedAndRemembered() {
        val view = openDetails("1002")
        val results = ArrayList<Boolean?>()
        view.listener = object : ArticleDetailsView.Listener {
            override fun onTranslationResult(result: Resource<Boolean>, article: Article) {
                results.add(result.data)
            }
        }

        // The stand-in has no German text of 1002.
        view.translateArticle(pages.PageLoader.PageSource("de", "Deutsch", arrayOfNulls(0)))
        host.idle()

        assertEquals(listOf<Boolean?>(false), results)
        // The failure is cached under the "de" key as well, and the title stays untranslated.
        assertEquals(false, view.translationCache[Pair(view.article.getName(), "de")]!!.data)
        assertEquals("City wins the derby", view.articleTitle.text.toString())
        // Besides the listener's false, the failure opens a dialog.
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
    }

    @Test
    fun aSearchResultsTapOpensItsDetailsWhoseMoreShowsThePopupAndItsCommentsTheThread() {
        val router = AppComponentProvider.getMainRouter(host.activity)!!
        // The search icon pushes PublicationsSearchFragment onto the main router.
        host.activity.findViewById<View>(R.id.icon_search)!!.performClick()
        host.idle()
        val search = router.topFragment as app.pager.PublicationsSearchFragment
        search.requireView().findViewById<android.widget.EditText>(R.id.et_search_view)!!.setText("harbour")
        search.binding.searchView.submit()
        // Page 1 of the search pager holds the article results.
        search.binding.viewPager.setCurrentItem(1, false)
        fun cards(): List<View> {
            val page = find(search.requireView()) { it is SearchResultsArticlesView } as SearchResultsArticlesView? ?: return emptyList()
            val list = page.itemsRecycler
            // The RecyclerView is measured and laid out by hand at 1000 by 2000, so it creates its
            // child cards without being drawn.
            list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY))
            list.layout(0, 0, 1000, 2000)
            return (0 until list.childCount).map { list.getChildAt(it) }
        }
        // Results arrive asynchronously, so the host settles until at least one card exists or its
        // time runs out.
        host.settle { cards().isNotEmpty() }

        // The search card's tap opens the article's details.
        cards().first { it.findViewById<TextView>(R.id.title)!!.text.toString() == "Harbour bridge reopens" }.performClick()
        host.idle()
        val details = router.topFragment as ArticleDetailsFragment
        assertEquals("Harbour bridge reopens", details.detailsView!!.articleTitle.text.toString())

        // Their More shows the article popup; its Comments entry shows the article's thread in it.
        details.requireView().findViewById<View>(R.id.tools_more)!!.performClick()
        host.idle()
        val popup = details.controller!!.popup()
        assertTrue(popup.isShowing)
        val list = popup.contentView as ListView
        val position = (0 until list.adapter.count).first { (list.adapter.getItem(it) as ActionItem).title == "Comments" }
        list.adapter.getView(position, null, list).performClick()
        host.idle()
        // Choosing Comments replaces the popup's content view with the comments thread.
        val thread = popup.contentView as CommentsThreadView
        assertEquals(listOf("Finally!", "About time."), (0 until thread.commentsContainer.childCount).map {
            thread.commentsContainer.getChildAt(it).findViewById<TextView>(R.id.comment_text)!!.text.toString() })
    }

    private fun find(view: View, test: (View) -> Boolean): View? {
        // Search is depth-first and pre-order: a view is tested before its children, and the first
        // match ends the search.
        if (test(view)) return view
        if (view is android.view.ViewGroup) for (i in 0 until view.childCount) find(view.getChildAt(i), test)?.let { return it }
        return null
    }

    @Test
    fun aFailedRefreshStopsLoadingAndShowsTheError() {
        val view = openDetails("1002")
        // Stopping the server makes the refresh request fail.
        host.server.stop()

        view.refresh()
        host.idle()

        assertFalse(view.loading)
        assertEquals(View.GONE, view.progressBar.visibility)
        // The error appears as a toast; only its presence is checked, not its wording.
        assertTrue(ShadowToast.getTextOfLatestToast() != null)
    }
}
