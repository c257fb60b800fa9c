/*
 * Adapts a DownloadedView to the feed's holder contract: bind hands the item's vmModel straight to
 * the view and ignores every other argument.
 */
package app.articles

import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.oem.publications.view.DownloadedView
import cq.CommentListener
import app.article.layout.BaseArticleViewHolder
import lt.ActionListener
import qq.ImageLoader
import app.viewmodel.items.VmModelItem
import app.articledetails.ArticleViewType

class DownloadedViewHolder(itemView: DownloadedView) : BaseArticleViewHolder<VmModelItem>(itemView) {

    /**
     * The holder keeps nothing outside the view, so recycling has nothing to clear.
     */
    override fun recycle() {}

    override fun bind(
        service: Service,
        model: VmModelItem,
        listener: CommentListener,
        actionListener: ActionListener?,
        articlePreviewLayoutManager: ImageLoader,
        mode: ArticleViewType
    ) {
        (itemView as DownloadedView).bindModel(model.vmModel)
    }
}
