package app.actions

import app.menu.ActionItem
import article.media.Article
import pages.PageSet

/**
 * A popup entry's action on an article, or on the pages [pageIds] of a page set when there is no
 * article; choosing the entry runs [onClick].
 */
abstract class ArticleAction(
    @JvmField val article: Article?,
    @JvmField val pageSet: PageSet?,
    @JvmField val pageIds: Set<Int>?
) : ActionItem.ActionListener {

    abstract fun onClick()

    override fun onAction(position: Int) = onClick()
}
