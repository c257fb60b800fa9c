/*
 * A flow fragment that shows an animated page preview and a toolbar title naming the current page
 * and its section. showArticle moves the preview only when the article's page changes.
 * scrollToCurrentPage moves the feed to the issue's current page. onViewCreated must run before
 * showArticle, because it binds the lateinit preview and title views.
 */
package app.flow.text

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import app.articledetails.ArticleViewType
import app.di.AppContainer
import article.media.Article
import article.media.PageInfo
import com.evsanor.kwongwah.android.R
import com.evsanor.pressreader.android.flow.base.FlowFragment
import com.evsanor.pressreader.android.reading.nativeflow.blocks.ArticleCardView
import com.evsanor.pressreader.android.reading.nativeflow.blocks.SectionView
import com.evsanor.pressreader.android.reading.nativeflow.views.AnimatedPagePreview

class ReadingPageFragment : FlowFragment() {
    /**
     * Starting at 0 means the first article shown on any page numbered above 0 counts as a forward
     * move.
     */
    var currentPage: Int = INITIAL_VALUE

    lateinit var mFavourites: ImageView

    lateinit var mAnimatedPagePreview: AnimatedPagePreview

    lateinit var mTitleCurrentPosition: TextView

    override fun articleViewType(): ArticleViewType? = null

    fun showArticle(article: Article, animate: Boolean) {
        val current = currentPage
        val page = article.page.number
        // Repeated calls for articles on the same page return here, so the preview and title are
        // left as they are.
        if (current == page) {
            return
        }
        // For example, going from page 3 to page 7 gives forward true, and from 7 to 3 gives
        // false; this is passed to the preview as the direction.
        val forward = page > current
        currentPage = page
        mAnimatedPagePreview.showPreview(article, "", forward, animate)
        // With no issue the title is left untouched, and with an issue but no document the title
        // text is cleared.
        issue?.let { issue ->
            mTitleCurrentPosition.visibility = View.VISIBLE
            issue.document?.let { info ->
                val pageInfo = info.pages(false)[issue.pageNumber - 1] as PageInfo
                val page = getString(R.string.title_page)
                val numberedPage = String.format(page, pageInfo.number, issue.pageCount())
                // A null section gives an empty string before the dot, so the title still shows
                // the numbered page text.
                val pageWithHeading = String.format("%1\$s · %2\$s", pageInfo.section.orEmpty(), numberedPage)
                mTitleCurrentPosition.text = pageWithHeading
            } ?: run {
                mTitleCurrentPosition.text = null
            }
        }
    }

    /**
     * Scrolls to the first section or article card at or after the current page.
     * Returns its adapter position, or -1 when there is none.
     */
    fun scrollToCurrentPage(): Int {
        var itemIndex: Int
        val feedAdapter = feedAdapter() ?: return -1

        var itemPosition = -1
        // Without an issue the target page is 1, so the first section or article card on page 1 or
        // later is chosen.
        val tmpCurrentPage = issue?.let {
            it.pageNumber
        } ?: 1
        // View type 1 is read as a section heading and 2 as an article card; other types are
        // skipped. With current page 5 and headings on pages 1, 4 and 6, the loop stops at the
        // page 6 heading.
        for (i in 0 until feedAdapter.itemCount) {
            val itemId = feedAdapter.getItemViewType(i)
            if (itemId == 1) {
                val block = (feedAdapter.getItem(i).block as SectionView)
                itemIndex = block.page

                if (itemIndex >= tmpCurrentPage) {
                    itemPosition = i
                    break
                }
            } else if (itemId == 2) {
                val block = (feedAdapter.getItem(i).block as ArticleCardView)
                itemIndex = block.article.page.number

                if (itemIndex >= tmpCurrentPage) {
                    itemPosition = i
                    break
                }
            }
        }
        if (itemPosition >= 0) {
            val layoutManager = recyclerView?.layoutManager
            // An offset of 0 puts the item at the top of a linear list; other layout managers only
            // scroll it into view.
            if (layoutManager is LinearLayoutManager) {
                layoutManager.scrollToPositionWithOffset(itemPosition, 0)
            } else {
                layoutManager?.scrollToPosition(itemPosition)
            }
        }
        return itemPosition
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        toolbar().findViewById<View>(R.id.toolbar_menu_toc)

        val container = AppContainer.getInstance()
        mAnimatedPagePreview = view.findViewById(R.id.page_preview)
        mAnimatedPagePreview.setPdfDocumentController(pdfDocumentController())
        searchView().visibility = View.GONE
        headerView().visibility = View.GONE
        toolbar().findViewById<View>(R.id.iconsWithSearch).visibility = View.GONE
        val listenIcon = view.findViewById<ImageView>(R.id.iv_tools_listen)
        mFavourites = view.findViewById(R.id.iv_toolbar_favourite)

        // The favourites icon appears only when the feature flag is on and the service list is
        // empty.
        if (container.appConfiguration.featureFlags.favouritesEnabled
            && container.serviceManager.services().isEmpty()
        ) {
            mFavourites.visibility = View.VISIBLE
        } else {
            mFavourites.visibility = View.GONE
        }

        val viewMasthead = toolbar().findViewById<ImageView>(R.id.toolbar_spinner_masthead)
        mTitleCurrentPosition =
            toolbar().findViewById<TextView>(R.id.title_current_position)
    }

    companion object {
        const val INITIAL_VALUE: Int = 0
    }
}
