package app.articles

import android.view.View
import com.evsanor.kwongwah.android.R
import com.evsanor.pressreader.android.core.Service
import app.article.layout.ArticleViewHolder
import app.viewmodel.items.ArticleMenuItem
import app.articledetails.ArticleViewType
import vp.ArticleViewModel
import cq.CommentListener
import lt.ActionListener
import qq.ImageLoader

class ArticleMenuViewHolder(itemView: View) : ArticleViewHolder(itemView) {
    override fun bind(
        service: Service,
        model: ArticleViewModel,
        listener: CommentListener,
        imageLoader: ImageLoader,
        mode: ArticleViewType
    ) {
        bindData(model.isFullAccess, listener)
        // Only ArticleMenuItem carries hasImage. Other view models leave the icon untouched here.
        if (model is ArticleMenuItem) {
            updateMenuIcon(model.hasImage)
        }
    }

    fun updateMenuIcon(hasImage: Boolean?) {
        // A null hasImage is treated as false, so the menu icon is used. Resource id 0 means no
        // drawable.
        var ic: Int = R.drawable.ic_menu_24dp
        if (hasImage == true) {
            ic = 0
        }
        setIcon(ic)
    }

    override fun bind(
        service: Service,
        model: ArticleViewModel,
        listener: CommentListener,
        actionListener: ActionListener?,
        imageLoader: ImageLoader,
        mode: ArticleViewType
    ) {
        // The action listener is ignored, and this overload forwards to the one without it.
        bind(service, model, listener, imageLoader, mode)
    }

    companion object
}
