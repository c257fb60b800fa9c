package listeners

import android.view.View
import article.media.Article
import com.evsanor.pressreader.android.reading.nativeflow.model.HomeFeedSection
import pages.PageSet

/**
 * What a feed card reports back to its screen: taps on articles, comments, page sets, sections
 * and the "continue reading" row.
 */
interface CommentListener {
    /** Opens the comments of [article]; [anchor] is the tapped view, or null. */
    fun openComments(article: Article, anchor: View?)

    fun openArticle(article: Article)

    /** A tap on the article card; [anchor] is the tapped view, or null. */
    fun onArticleTap(article: Article, anchor: View?)

    fun onPageSetClick(pageSet: PageSet, position: Int)

    /** A tag or section chip was chosen. */
    fun onSectionSelected(section: HomeFeedSection)

    /** The "more in <section>" row was tapped. */
    fun onContinueReading(section: HomeFeedSection)

    /**
     * The recommended-topics card's button was tapped: [completed] is true when topics were
     * already chosen, false when not yet or cancelled.
     */
    fun onToggled(completed: Boolean)

    /** The same as [openComments] without an anchor view. */
    fun onComment(article: Article) = openComments(article, null)

    /** The same as [onArticleTap] with the tapped view. */
    fun onArticleClick(article: Article, view: View?) = onArticleTap(article, view)

    /** A card's action needs a signed-in user (e.g. claiming a gift): the screen offers sign-in. */
    fun onSignInRequired()

    /** Opens the newspaper issue a card stands for (e.g. an owned gift). */
    fun openNewspaper(newspaperInfo: com.evsanor.pressreader.android.mylibrary.NewspaperInfo)
}
