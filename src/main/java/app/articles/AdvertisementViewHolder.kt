/*
 * Shows an advertisement as a feed row. The companion builds the holder around an AdWrapper made
 * from the parent's context, and each bind clears that wrapper and inserts the view that
 * AdvertisementViewBuilder creates for the model's advertisement. The holder keeps no state of its
 * own between binds.
 */
package app.articles

import android.view.View
import android.view.ViewGroup
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.view.AdWrapper
import listeners.CommentListener
import app.article.layout.BaseArticleViewHolder
import lt.ActionListener
import images.ImageLoader
import app.articledetails.ArticleViewType
import app.ads.AdvertisementViewBuilder
import cards.BannerContent

class AdvertisementViewHolder(
    itemView: View,
    private val advertisementViewBuilder: AdvertisementViewBuilder
) : BaseArticleViewHolder<BannerContent>(itemView) {

    /**
     * Each bind replaces the root's content with a freshly built view for model.advertisement.
     */
    override fun bind(
        service: Service,
        model: BannerContent,
        listener: CommentListener,
        actionListener: ActionListener?,
        articlePreviewLayoutManager: ImageLoader,
        mode: ArticleViewType
    ) {
        (itemView as ViewGroup).removeAllViews()
        (itemView as ViewGroup).addView(
            advertisementViewBuilder.create(
                itemView.context,
                model.advertisement
            )
        )
    }

    /**
     * Nothing needs releasing here, because the next bind's removeAllViews drops the old ad view
     * anyway.
     */
    override fun recycle() = Unit

    companion object {
        fun getInstance(parent: ViewGroup, advertisementViewBuilder: AdvertisementViewBuilder): AdvertisementViewHolder {
            // The item view is always an AdWrapper, a ViewGroup, so the casts in bind hold for
            // every holder built here.
            return AdvertisementViewHolder(AdWrapper(parent.context), advertisementViewBuilder)
        }
    }
}
