package articlelist

import android.view.View
import article.media.Article
import com.evsanor.pressreader.android.mylibrary.NewspaperInfo
import com.evsanor.pressreader.android.reading.nativeflow.model.HomeFeedSection
import comments.Comment
import feedmodel.HeaderMenu.MenuType
import listeners.CommentListener
import pages.PageSet
import java.util.Date

/**
 * What an article-list screen handles: taps on its article rows and on its header menu. It is
 * also the [CommentListener] its feed cards report to; the card callbacks are passed on to the
 * screen's own methods.
 */
interface ArticleListener : CommentListener {

    fun onSectionSelected(article: Article)

    /** Loads [article] again with the reader's access (a card's other tap); [view] is the tapped view, or null. */
    fun openArticle(article: Article, view: View?)

    /** The article's comments, or one [comment] of them, were tapped. */
    fun onArticleClick(article: Article, comment: Comment?)

    fun onArticleCheck(checked: Boolean)

    fun onArticleAction(article: Article)

    fun onArticleBack()

    fun onArticleRefresh()

    fun onArticleTag(article: Article, tag: String?)

    fun onArticleLongClick(article: Article)

    fun onArticleSection(article: Article)

    fun onPageSet(pageSet: PageSet, anchor: View)

    fun onNewspaperInfo(newspaperInfo: NewspaperInfo)

    fun onHomeFeedSection(section: HomeFeedSection)

    fun onRefreshRequested()

    /** The header menu's button of [menuItem] was tapped; [item] is the tapped view. */
    fun onMenuClick(menuItem: MenuType, item: View)

    /** An entry of the header of [menuType] was chosen: an issue (with its date) or none. */
    fun onItemClick(menuType: MenuType, view: View, issueId: String?, date: Date?)

    override fun openComments(article: Article, anchor: View?) = onArticleClick(article, null as Comment?)

    /** A card's tap opens the article ([onArticleAction], the screen's details). */
    override fun openArticle(article: Article) = onArticleAction(article)

    override fun onArticleTap(article: Article, anchor: View?) = openArticle(article, anchor)

    /** Page-set cards carry no anchor view here; an article list shows none. */
    override fun onPageSetClick(pageSet: PageSet, position: Int) = Unit

    override fun onSectionSelected(section: HomeFeedSection) = onHomeFeedSection(section)

    override fun onContinueReading(section: HomeFeedSection) = onHomeFeedSection(section)

    override fun onToggled(completed: Boolean) = onArticleCheck(completed)

    /** A card needing sign-in asks the screen to refresh, which shows its sign-in state. */
    override fun onSignInRequired() = onRefreshRequested()

    override fun openNewspaper(newspaperInfo: NewspaperInfo) = onNewspaperInfo(newspaperInfo)
}
