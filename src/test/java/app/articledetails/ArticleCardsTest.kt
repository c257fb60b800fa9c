/*
 * Builds article cards with ArticleViewHolderFactory and FeedViewHolderFactory inside a ReaderHost
 * activity. It binds them to articles and page sets fetched from the server and clicks them. The
 * shared listener records some callbacks as strings in taps, in call order, so each test can check
 * both the bound text and which callbacks fired. One ImageLoader sized 1080 by 1920 is passed to
 * every bind.
 */
package app.articledetails

import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import app.article.layout.ArticleFlowArticleViewHolder
import app.article.layout.ArticleFlowPageSetViewHolder
import app.article.layout.ArticleViewHolderFactory
import app.article.layout.FeedViewHolderFactory
import app.article.layout.PreviewTitleViewHolder
import app.article.layout.SearchPhoneArticleViewHolder
import app.article.layout.SpacerViewHolder
import app.catalog.PageSetApi
import article.media.Article
import cards.ArticleBlock
import cards.LinkTitleModel
import com.evsanor.kwongwah.android.R
import com.evsanor.pressreader.android.mylibrary.NewspaperInfo
import com.evsanor.pressreader.android.reading.nativeflow.model.HomeFeedSection
import content.Section
import images.ImageLoader
import listeners.ArticleActionListener
import listeners.CommentListener
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import pages.PageSet

/** Article cards as the feed adapters make and bind them (FeedViewHolderFactory and its search form). */
@RunWith(RobolectricTestRunner::class)
class ArticleCardsTest {
    private val host = ReaderHost()
    private val parent = FrameLayout(host.activity)
    private val images = ImageLoader(host.activity, 1080, 1920)
    /**
     * One entry per recorded callback, in call order. Tests compare the whole list, so an extra or
     * missing recorded callback fails the assertion.
     */
    private val taps = ArrayList<String>()

    /** A screen's card listener, which also opens the rest of a list from its title row. */
    private val listener = object : CommentListener, ArticleActionListener {
        override fun openComments(article: Article, anchor: View?) { taps.add("comments " + article.getId()) }
        override fun openArticle(article: Article) { taps.add("open " + article.getId()) }
        override fun onArticleTap(article: Article, anchor: View?) { taps.add("tap " + article.getId()) }
        override fun onPageSetClick(pageSet: PageSet, position: Int) { taps.add("page set " + pageSet.id + " of " + pageSet.section!!.name) }
        // These callbacks record nothing, so a call to them does not show in taps.
        override fun onSectionSelected(section: HomeFeedSection) {}
        override fun onContinueReading(section: HomeFeedSection) {}
        override fun onToggled(completed: Boolean) {}
        override fun onSignInRequired() {}
        override fun openNewspaper(newspaperInfo: NewspaperInfo) {}
        override fun onTitleClick(type: Int, view: View, sectionId: String?, pageId: String?) { taps.add("title $type $sectionId $pageId") }
    }

    @After
    fun stop() = host.stop()

    @Test
    fun theSearchFactoryMakesTheCardOfEachViewType() {
        // false selects the phone layouts; the factory made with true below gives the tablet ones.
        val phone = ArticleViewHolderFactory(false)
        assertTrue(phone.create(parent, 1) is PreviewTitleViewHolder)
        // Type 2 and types 101 to 106 all produce the phone search card.
        for (type in listOf(2, 101, 102, 103, 104, 105, 106)) {
            assertTrue("type $type", phone.create(parent, type) is SearchPhoneArticleViewHolder)
        }
        // A tablet shows the search results as plain article cards; other types are the feed's.
        assertSame(ArticleFlowArticleViewHolder::class.java, ArticleViewHolderFactory(true).create(parent, 2).javaClass)
        assertTrue(phone.create(parent, 8) is ArticleFlowPageSetViewHolder)
        assertTrue(phone.create(parent, 5) is SpacerViewHolder)
        // An unknown view type throws IllegalArgumentException instead of falling back to some
        // card.
        assertThrows(IllegalArgumentException::class.java) { phone.create(parent, 999) }
    }

    @Test
    fun searchAndTitleCardsBindTheStandInsArticles() {
        val article = host.article("1002")
        val card = ArticleViewHolderFactory(false).create(parent, 2) as SearchPhoneArticleViewHolder
        val block = ArticleBlock(article)
        block.width = 1080
        card.bind(host.currentService(), block, listener, null, images, ArticleViewType.Search)

        assertEquals("City wins the derby", card.titleView.text.toString())
        assertEquals("City beat United two goals to one in a tense derby.", card.summaryView!!.text.toString().trim())
        // Title and summary share four lines.
        assertEquals(SearchPhoneArticleViewHolder.MAX_LINES, card.titleView.maxLines + card.summaryView!!.maxLines)
        // A click on the whole search card is expected to reach openArticle (recorded as "open
        // 1002"), not onArticleTap.
        card.itemView.performClick()

        val title = ArticleViewHolderFactory(false).create(parent, 1) as PreviewTitleViewHolder
        // The model's type 3, section id "sport" and page id "p3" are what onTitleClick receives,
        // giving "title 3 sport p3".
        title.bind(host.currentService(), LinkTitleModel(3, "More from Sport", false, "sport", "p3"), listener, null, images, ArticleViewType.Search)
        assertEquals("More from Sport", title.titleView.text.toString())
        // The action view, not the title row itself, is what opens the rest of the list.
        title.actionView.performClick()

        // The order is checked: the card click is recorded before the title click.
        assertEquals(listOf("open 1002", "title 3 sport p3"), taps)
    }

    @Test
    fun aPageSetCardShowsItsNewspaperAndOpensTheSet() {
        val service = host.signIn()
        // The page set is created on the server for the signed-in service with page 1. Its
        // returned id is then bound through a Section named Front.
        val id = PageSetApi.createPageSet(service, "nd0120240501", setOf(1)).blockingGet()
        val card = FeedViewHolderFactory().create(parent, 8) as ArticleFlowPageSetViewHolder
        card.bind(service, Section(id, "Front"), listener, null, images, ArticleViewType.TopNews)
        // idle lets the set's newspaper details arrive before the source name and masthead are
        // read.
        host.idle()

        assertEquals("Front", card.itemView.findViewById<TextView>(R.id.title)!!.text.toString())
        assertEquals("Northern Daily", card.itemView.findViewById<TextView>(R.id.source)!!.text.toString())
        val height = host.activity.resources.getDimensionPixelOffset(R.dimen.feed_source_masthead_height)
        // The masthead's tag holds the requested image URL. It is built from the service base URL,
        // the source id and the masthead height dimension in pixels, so changing that dimension
        // changes the expected query.
        assertEquals("${service.baseUrl}images/masthead/nd01?encoding=png&height=$height", card.itemView.findViewById<View>(R.id.masthead)!!.tag)
        // The click passes the set with its section, which records "page set <id> of Front".
        card.itemView.performClick()
        assertEquals(listOf("page set $id of Front"), taps)

        // A set the service does not know: the card stays left to right, without a masthead.
        val unknown = FeedViewHolderFactory().create(parent, 8) as ArticleFlowPageSetViewHolder
        unknown.bind(service, Section("ps999", "Sport"), listener, null, images, ArticleViewType.TopNews)
        host.idle()
        assertEquals(View.GONE, unknown.itemView.findViewById<View>(R.id.masthead)!!.visibility)
        assertEquals(View.LAYOUT_DIRECTION_LTR, unknown.itemView.layoutDirection)
    }
}
