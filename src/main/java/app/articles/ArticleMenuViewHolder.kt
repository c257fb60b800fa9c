package app.articles

import android.view.View
import com.evsanor.kwongwah.android.R
import com.evsanor.pressreader.android.core.Service
import app.article.layout.ArticleViewHolder
import app.viewmodel.items.ArticleMenuItem
import articlelist.ArticleListener
import feedmodel.HeaderMenu.MenuType
import feed.ItemType
import app.articledetails.ArticleViewType
import cards.ArticleViewModel
import listeners.CommentListener
import lt.ActionListener
import images.ImageLoader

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

    /**
     * Binds the header of the [type] menu (e.g. the home screen's sticky section menu): a tap on
     * the icon opens the menu, a tap on the row chooses the section itself.
     */
    fun bind(type: MenuType, listener: ArticleListener) {
        iconView?.setOnClickListener { listener.onMenuClick(type, it) }
        itemView.setOnClickListener { listener.onItemClick(type, it, null, null) }
    }

    /**
     * Binds the header of the [type] menu of a screen with pages of feeds: a tap on the icon shows
     * the pages, a tap on the row chooses the section itself.
     */
    fun bind(type: ItemType, listener: listeners.ArticleListener) {
        iconView?.setOnClickListener { listener.showPages() }
        itemView.setOnClickListener { listener.onItemClicked(type, it, null, null) }
    }

    /** Whether the menu is open: the row's activated state. */
    fun setExpanded(expanded: Boolean) {
        itemView.isActivated = expanded
    }

    fun showProgress(show: Boolean) {
        progressView?.visibility = if (show) View.VISIBLE else View.GONE
    }

    /** A collapsed menu (e.g. a single channel) has nothing to choose from, so it shows no menu icon. */
    fun setCollapsed(collapsed: Boolean) = updateMenuIcon(collapsed)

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
