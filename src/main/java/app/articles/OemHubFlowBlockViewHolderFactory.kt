package app.articles

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.ads.AdvertisementViewBuilder
import app.article.layout.BaseArticleViewHolder
import app.article.layout.FeedViewHolderFactory
import app.article.layout.SpacingViewHolder
import app.home.holder.PublicationsHomeHolder
import com.evsanor.kwongwah.android.R
import com.evsanor.pressreader.android.home.view.PublicationsHomeView

/**
 * Holders of the home (hub) feed: the publications carousel (type 16), the section headers
 * (type 18), ad rows (type 26) and the empty-feed rows (1004, 1003 for bookmarks); every other
 * type falls through to FeedViewHolderFactory.
 */
open class OemHubFlowBlockViewHolderFactory : FeedViewHolderFactory() {

    /** When this is null, taps on the publications block are dropped. */
    var listener: OnViewClickListener? = null

    override fun createViewHolder2(viewGroup: ViewGroup?, viewType: Int): BaseArticleViewHolder<*> {
        return when (viewType) {
            16 -> PublicationsHomeHolder(
                PublicationsHomeView(viewGroup!!.context, null).also { view ->
                    view.setListener(object : PublicationsHomeView.Listener {
                        // Only the primary action is forwarded; the secondary action is ignored.
                        override fun onPrimaryAction(v: View) {
                            listener?.onViewClicked(v)
                        }

                        override fun onSecondaryAction(view: View) {
                        }
                    })
                })
            26 -> AdvertisementViewHolder.getInstance(viewGroup!!, AdvertisementViewBuilder())
            1004 -> EmptyFeedViewHolder.getInstance(viewGroup!!)
            1003 -> NoBookmarksViewHolder.getInstance(viewGroup!!)
            18 -> SpacingViewHolder(
                LayoutInflater.from(viewGroup!!.context).inflate(R.layout.section_header, viewGroup, false)
            )
            else -> super.createViewHolder2(viewGroup, viewType)
        }
    }

    interface OnViewClickListener {
        fun onViewClicked(view: View)
    }
}
