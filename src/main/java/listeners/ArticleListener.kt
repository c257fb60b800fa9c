package listeners

import android.view.View
import article.media.Article
import feedblocks.SectionContent
import com.evsanor.pressreader.android.mylibrary.NewspaperInfo
import com.evsanor.pressreader.android.reading.nativeflow.model.HomeFeedSection
import feed.ItemType
import pages.Comment
import pages.PageSet
import java.util.Date

/**
 * What a screen of feeds handles: the multi-collection home (its section menu, its articles and
 * page sets, the first group below) and My Library (its section headers and bookmarked articles,
 * the second group). Each screen overrides its own group; the feed's cards reach both through
 * [CommentListener], whose taps are handed to the second group's names.
 */
interface ArticleListener : ArticleActionListener {
    /** The section menu's icon: the list of pages is shown. */
    fun showPages() {}

    fun onNewspaperSelected(newspaperInfo: NewspaperInfo) {}

    fun onCollapsed() {}

    fun onDismissed() {}

    /** An entry of the [type] menu was chosen: a topic (with its date) or none. */
    fun onItemClicked(type: ItemType, view: View, topic: String?, date: Date?) {}

    fun onItemLongClicked(type: ItemType, view: View) {}

    /** The article's comments, or one [comment] of them, were opened. */
    fun onArticleOpened(article: Article, comment: Comment?) {}

    fun onArticleTagged(article: Article, note: String?) {}

    fun onArticleShared(article: Article) {}

    fun onArticleClicked(article: Article) {}

    fun onArticleLongClicked(article: Article) {}

    fun onLoadingChanged(v: Boolean) {}

    fun onArticleMenu(mArticle: Article, view: View?) {}

    fun onArticleDownload(article: Article) {}

    fun onSectionClicked(section: HomeFeedSection) {}

    fun onPageSetMenu(pageSet: PageSet, anchor: View) {}

    // My Library's names.
    fun onSyncArticle(article: Article, view: View?) {}
    fun onArticleShown(article: Article) {}
    fun onArticleDetails(article: Article) {}
    fun onSectionHeaderClick(type: SectionContent.Type, view: View) {}
    fun onLoadMore() {}
    fun onToggle(enabled: Boolean) {}
    fun onRefresh() {}
    fun onCommentClick(article: Article, comment: Comment?) {}
    fun onArticleAction(article: Article, text: String?) {}
    fun onPageSetClick(pageSet: PageSet, anchor: View) {}

    /** A section header's action (My Library's "See all" of the downloaded issues). */
    fun onAction(type: SectionContent.Type, view: View, text: String?, date: Date?) {}
    fun onArticleClick(article: Article) {}
    fun onSectionClick(section: HomeFeedSection) {}
    fun onMoreClick() {}
    fun onArticleLongClick(article: Article) {}

    // The cards' taps (CommentListener), under the names above.
    override fun openComments(article: Article, anchor: View?) = onCommentClick(article, null)
    override fun openArticle(article: Article) = onArticleDetails(article)
    override fun onArticleTap(article: Article, anchor: View?) = onArticleClick(article)
    override fun onPageSetClick(pageSet: PageSet, position: Int) {}
    override fun onSectionSelected(section: HomeFeedSection) = onSectionClick(section)
    override fun onContinueReading(section: HomeFeedSection) = onSectionClick(section)
    override fun onToggled(completed: Boolean) = onToggle(completed)
    override fun onSignInRequired() {}
    override fun openNewspaper(newspaperInfo: NewspaperInfo) = onNewspaperSelected(newspaperInfo)
}
