package issues

import app.dispatch.IssueItem
import article.media.PageInfo
import io.reactivex.functions.Action

/**
 * Translates the visible pages of an issue for the page view; [limited] is the reader's limited
 * (offline) mode. Issues whose translation is blocked or disabled are left as they are.
 *
 * No page-translation service is part of this tree, so run() only decides which pages qualify and
 * translates none of them; the reader redraws the pages afterwards either way.
 */
class PageTranslationAction(val issue: IssueItem, val limited: Boolean, val pages: List<PageInfo>) : Action {

    /** The pages run() found eligible for translation. */
    val eligiblePages = ArrayList<PageInfo>()

    override fun run() {
        eligiblePages.clear()
        if (issue.translationBlocked || issue.translationDisabled) {
            return
        }
        for (page in pages) {
            val articles = page.articles
            if (articles != null && articles.isNotEmpty()) {
                eligiblePages.add(page)
            }
        }
    }
}
