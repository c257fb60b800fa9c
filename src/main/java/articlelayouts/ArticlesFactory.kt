package articlelayouts

import android.view.ViewGroup
import app.article.layout.BaseArticleViewHolder
import app.article.layout.FeedViewHolderFactory
import app.articles.DownloadedViewHolder
import app.articles.OemHubFlowBlockViewHolderFactory
import cards.SectionContent
import com.evsanor.kwongwah.android.R
import com.evsanor.pressreader.android.oem.publications.view.DownloadedView
import viewholders.BookmarkHeaderHolder

/** The row holders of My Library's feed. */
object ArticlesFactory {

    /**
     * The hub feed's holders (ads, empty rows, cards), with My Library's section headers (type 18)
     * and its row of downloaded issues (type 1002). The rows are the same on every screen size
     * ([largeScreen]); only their spans differ.
     */
    @JvmStatic
    fun create(largeScreen: Boolean): FeedViewHolderFactory = object : OemHubFlowBlockViewHolderFactory() {
        override fun createViewHolder2(viewGroup: ViewGroup?, viewType: Int): BaseArticleViewHolder<*> =
            when (viewType) {
                SectionContent.TYPE -> BookmarkHeaderHolder(
                    android.view.LayoutInflater.from(viewGroup!!.context).inflate(R.layout.bookmark_header, viewGroup, false)
                )
                1002 -> DownloadedViewHolder(DownloadedView(viewGroup!!.context))
                else -> super.createViewHolder2(viewGroup, viewType)
            }
    }
}
