package listeners

import android.view.View
import article.media.Article
import com.evsanor.pressreader.android.mylibrary.NewspaperInfo
import com.evsanor.pressreader.android.reading.nativeflow.model.HomeFeedSection
import feed.ItemType
import pages.Comment
import pages.PageSet
import java.util.Date

/**
 * What a screen with pages of feeds (the multi-collection home) handles: its section menu, its
 * articles and page sets.
 */
interface ArticleListener {
    /** The section menu's icon: the list of pages is shown. */
    fun showPages()

    fun onNewspaperSelected(newspaperInfo: NewspaperInfo)

    fun onCollapsed()

    fun onDismissed()

    /** An entry of the [type] menu was chosen: a topic (with its date) or none. */
    fun onItemClicked(type: ItemType, view: View, topic: String?, date: Date?)

    fun onItemLongClicked(type: ItemType, view: View)

    /** The article's comments, or one [comment] of them, were opened. */
    fun onArticleOpened(article: Article, comment: Comment?)

    fun onArticleTagged(article: Article, note: String?)

    fun onArticleShared(article: Article)

    fun onArticleClicked(article: Article)

    fun onArticleLongClicked(article: Article)

    fun onLoadingChanged(v: Boolean)

    fun onArticleMenu(mArticle: Article, view: View?)

    fun onArticleDownload(article: Article)

    fun onSectionClicked(section: HomeFeedSection)

    fun onPageSetMenu(pageSet: PageSet, anchor: View)
}
