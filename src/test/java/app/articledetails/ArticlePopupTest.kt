/*
 * Builds the article popup with PopupActionsBuilder for articles read from the server. It checks
 * which actions the popup offers, what the server-backed actions do, and what the local ones
 * report. showFor sets the config and callback before building, shows the popup for the article
 * and idles. entries reads the popup's ActionItems from its ListView adapter, and choose clicks
 * the row with a given title. A null config leaves the builder's own default in place.
 */
package app.articledetails

import android.content.ClipboardManager
import android.content.Context
import android.widget.ListView
import android.widget.PopupWindow
import app.menu.ActionItem
import app.popup.PopupActionListener
import app.popup.PopupActionsBuilder
import app.popup.SmartPopupActionsConfig
import article.media.Article
import bus.EventBus
import com.evsanor.kwongwah.android.R
import com.evsanor.pressreader.android.reading.nativeflow.comments.CommentsThreadView
import com.google.gson.JsonParser
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import popup.ToggleActionItem
import toolbar.ToolbarEvent
import votes.VoteChangedEvent
import android.widget.CheckBox
import app.collectiondialog.SaveToCollectionDialog
import app.collections.CollectionsRepository

/** The article popup (ArticleDetailsPresenter) as the screens build it, on the stand-in's articles. */
@RunWith(RobolectricTestRunner::class)
class ArticlePopupTest {
    private val host = ReaderHost()

    @After
    fun stop() = host.stop()

    private fun showFor(article: Article, config: SmartPopupActionsConfig? = null, listener: PopupActionListener? = null): ArticleDetailsPresenter {
        val builder = PopupActionsBuilder(host.activity)
        builder.config = config
        builder.callback = listener
        // The cast relies on the builder returning an ArticleDetailsPresenter.
        val popup = builder.build() as ArticleDetailsPresenter
        // Shown with a null anchor at 100, 200. idle lets asynchronous loads finish before the
        // entries are read.
        popup.showForArticle(article, null, 100, 200, 1)
        host.idle()
        return popup
    }

    private fun entries(popup: PopupWindow): List<ActionItem> {
        val adapter = (popup.contentView as ListView).adapter
        return (0 until adapter.count).map { adapter.getItem(it) as ActionItem }
    }

    private fun choose(popup: PopupWindow, title: String) {
        val list = popup.contentView as ListView
        val position = entries(popup).indexOfFirst { it.title == title }
        // The adapter builds the row view, and that view is clicked directly, as a tap on the list
        // item would be.
        list.adapter.getView(position, null, list).performClick()
        host.idle()
    }

    @Test
    fun tappingAnArticleShowsTheActionsItsConfigurationAllows() {
        val article = host.article("1001")
        val popup = showFor(article)

        assertTrue(popup.isShowing)
        // Comments, listen, save (with copy), vote and sharing are on in the app's configuration;
        // page and text view are the screens' own to allow, translation is off.
        val items = entries(popup)
        val titles = items.map { it.title }
        // Index 1 is the save entry, whose title varies, so it is filtered out here and checked
        // separately. The trailing null title belongs to the vote row.
        assertEquals(listOf("Comments", "Listen", "Share", "Copy", "Font size", null), titles.filterIndexed { i, _ -> i != 1 })
        assertTrue(titles[1]!!.startsWith("Saved on "))
        // 1001 is in the user's collection c1 on the stand-in, so the save entry is checked.
        assertTrue((items[1] as ToggleActionItem).isChecked)
        // The last item is drawn with the vote control layout rather than as a text row.
        assertEquals(R.layout.article_vote_control, items.last().layoutRes)
    }

    @Test
    fun anActionTheRestrictionsTurnOffIsNotOffered() {
        val article = host.article("1001")
        val restrictions = JsonParser.parseString(
            """{"emailSharing":false,"translation":false,"sound":true,"comments":true,"blogging":false}""").asJsonObject
        val config = SmartPopupActionsConfig.fromJson(restrictions, null, host.currentService())

        // With these restrictions, Comments and Listen are not offered while Share stays.
        val titles = entries(showFor(article, config)).map { it.title }

        assertFalse(titles.contains("Comments"))
        assertFalse(titles.contains("Listen"))
        assertTrue(titles.contains("Share"))
    }

    @Test
    fun theServerActionsWorkAgainstTheStandIn() {
        host.signIn()
        val article = host.article("2001")
        val popup = showFor(article)
        // The signed-in user already has 2001 saved, so the save entry is checked before anything
        // is chosen.
        assertTrue((entries(popup)[1] as ToggleActionItem).isChecked)

        // Save to collection: the dialog lists the user's collections; c1 picked and saved.
        choose(popup, entries(popup)[1].title!!)
        val dialog = ShadowDialog.getLatestDialog() as SaveToCollectionDialog
        assertEquals(listOf("Saved for later", "Finance"), dialog.boxes.map { it.text.toString() })
        assertEquals(listOf(false, true), dialog.boxes.map { it.isChecked })
        // Ticking the unchecked first box leaves the article in two collections: c1 and c2 on the
        // article, and two on the server.
        dialog.boxes[0].isChecked = true
        dialog.save()
        host.idle()
        assertFalse(dialog.isShowing)
        assertEquals(setOf("c1", "c2"), article.getCollectionIds())
        // Reading back through CollectionsRepository shows the save reached the server, not only
        // the local article.
        assertEquals(2, CollectionsRepository(host.activity).getArticleCollections(host.currentService(), "2001")
            .blockingGet().asJsonObject["collections"].asJsonArray.size())

        // Vote: like goes to the stand-in; its counts come back on the article and as an event.
        val votes = ArrayList<VoteChangedEvent>()
        // The subscription is made before the vote so the posted VoteChangedEvent is captured; it
        // is disposed after idle.
        val subscription = EventBus.INSTANCE.observe(VoteChangedEvent::class.java).subscribe { votes.add(it) }
        val voteRow = showFor(article)
        val list = voteRow.contentView as ListView
        // The last adapter row is the vote control, and its view is built in order to reach
        // vote_up.
        val row = list.adapter.getView(list.adapter.count - 1, null, list)
        row.findViewById<android.view.View>(R.id.vote_up)!!.performClick()
        host.idle()
        subscription.dispose()
        // After the like, the article's viewWidth, viewHeight and viewDepth are expected to be 1,
        // 1 and 0.
        assertEquals(listOf(1, 1, 0), listOf(article.viewWidth, article.viewHeight, article.viewDepth))
        assertEquals("2001", votes.last().id)

        // Comments: the thread is read from the stand-in into the popup.
        val comments = showFor(host.article("1001"))
        choose(comments, "Comments")
        val thread = comments.contentView as CommentsThreadView
        val rows = (0 until thread.commentsContainer.childCount).map { thread.commentsContainer.getChildAt(it) }
        assertEquals(listOf("Rita Reader: Finally!", "Guest: About time."), rows.map {
            "${it.findViewById<android.widget.TextView>(R.id.comment_author)!!.text}: ${it.findViewById<android.widget.TextView>(R.id.comment_text)!!.text}"
        })
    }

    @Test
    fun theLocalActionsTellTheScreenOrCopy() {
        val article = host.article("1001")
        val chosen = ArrayList<String>()
        val listener = object : PopupActionListener {
            override fun onOptionOneSelected(article: Article) { chosen.add("page view " + article.getId()) }
            override fun onOptionTwoSelected(article: Article) { chosen.add("text view " + article.getId()) }
            override fun onOptionThreeSelected(article: Article, anchor: android.view.View?) { chosen.add("translate " + article.getId()) }
        }
        // A fresh config for the current service allows page, text and translation views, so those
        // three entries appear.
        val config = SmartPopupActionsConfig(host.currentService())
        config.pageViewingAllowed = true
        config.textViewingAllowed = true
        config.translationAllowed = true
        val events = ArrayList<ToolbarEvent.ToolbarButton>()
        // Listen and Font size post ToolbarEvent rather than calling the listener; this
        // subscription records their buttons.
        val subscription = EventBus.INSTANCE.observe(ToolbarEvent::class.java).subscribe { events.add(it.button) }

        for (title in listOf("Page view", "Text view", "Translate", "Listen", "Font size", "Copy")) {
            // Each title gets a new popup, and the check below expects it to be dismissed after
            // the choice.
            val popup = showFor(article, config, listener)
            choose(popup, title)
            // On failure, the message lists every entry's title and enabled flag.
            assertFalse(title + " " + entries(popup).map { it.title + ":" + it.enabled }, popup.isShowing)
        }
        subscription.dispose()

        // Page view, text view and translate reach the listener in the loop's order.
        assertEquals(listOf("page view 1001", "text view 1001", "translate 1001"), chosen)
        assertEquals(listOf(ToolbarEvent.ToolbarButton.Audio, ToolbarEvent.ToolbarButton.Font), events)
        val clip = (host.activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).primaryClip!!
        // Copy puts the title and the body, separated by a blank line, on the clipboard.
        assertEquals("Harbour bridge reopens\n\nThe harbour bridge reopened on Wednesday after two months of repairs.", clip.getItemAt(0).text.toString())
    }
}
