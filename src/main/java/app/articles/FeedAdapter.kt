/*
 * Maps feed view types to view holders by extending the factory's creation step, and any type it
 * doesn't handle falls back to the parent factory. The ad builder comes from the app component at
 * construction. The owner-set click listener receives the primary action of the publications
 * block.
 */
package app.articles

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.evsanor.kwongwah.android.R
import com.evsanor.pressreader.android.home.view.PublicationsHomeView
import com.evsanor.pressreader.android.newspaperview.ScreenUtils
import com.evsanor.pressreader.android.oem.publications.view.DownloadedView
import app.article.layout.BaseArticleViewHolder
import app.article.layout.FeedViewHolderFactory
import app.article.layout.PreviewTitleViewHolder
import app.article.layout.SimpleArticleViewHolder
import up.AdvertisementViewBuilder
import app.di2.AppInitializer
import app.home.holder.PublicationsHomeHolder

abstract class FeedAdapter : FeedViewHolderFactory() {

    /**
     * This is assigned only when AppInitializer.appComponent() is non-null. If it was never
     * assigned, creating an ad row (type 26) throws UninitializedPropertyAccessException.
     */
    lateinit var advertisementViewBuilder: AdvertisementViewBuilder
    /**
     * Optional. While it is null, primary-action taps on the publications block are dropped.
     */
    var listener: OnViewClickListener? = null

    init {
        AppInitializer.appComponent()?.let { appComponent ->
            advertisementViewBuilder = appComponent.advertisementViewBuilder()
        }
    }

    /**
     * Each branch builds a new holder whose view is not attached to parent. The numeric view types
     * must match the ones the data side assigns to items.
     */
    override fun createViewHolder2(parent: ViewGroup, viewType: Int): BaseArticleViewHolder<*> {
        return when (viewType) {
            1 -> {
                SimpleArticleViewHolder.create(parent)
            }
            1004 -> {
                EmptyFeedViewHolder.getInstance(parent)
            }
            1003 -> {
                NoBookmarksViewHolder.getInstance(parent)
            }
            1002 -> {
                DownloadedViewHolder(
                    DownloadedView(
                        parent.context
                    )
                )
            }
            18 -> {
                RssSectionHeaderViewHolder(
                    LayoutInflater.from(parent.context).inflate(
                        R.layout.rss_section_header,
                        parent, false
                    )
                )
            }
            26 -> {
                AdvertisementViewHolder.getInstance(parent, advertisementViewBuilder)
            }
            16 -> {
                PublicationsHomeHolder(
                    PublicationsHomeView(parent.context, null)
                            .also { view ->
                                view.setListener(object : PublicationsHomeView.Listener {
                                    override fun onPrimaryAction(v: View) {
                                        listener?.onViewClicked(v)
                                    }

                                    // Only the primary action is forwarded, so the secondary
                                    // action has no effect.
                                    override fun onSecondaryAction(view: View) {
                                    }
                                })
                            })
            }
            15 -> {
                PreviewTitleViewHolder(
                    LayoutInflater.from(parent.context).inflate(
                        R.layout.section_header,
                        parent, false
                    )
                )
            }
            else -> {
                // The parent factory builds the holder. Type -2 is then stretched to 60% of the
                // real display height, so a 2000 px screen gives a 1200 px row.
                super.createViewHolder2(parent, viewType).also {
                    if (viewType == -2) {
                        val screenSize = ScreenUtils.getRealDisplaySize(parent.context)
                        it.itemView.layoutParams.height = (screenSize.y * 0.6).toInt()
                    }
                }
            }
        }
    }

    /**
     * Lets the adapter's owner react to the publications block's primary action without depending
     * on the view class.
     */
    interface OnViewClickListener {
        fun onViewClicked(view: View)
    }
}
