/*
 * Routes a click to one of two actions chosen by kind: 0 opens comments for an Article, and any
 * other value opens a thumbnail popup anchored at the clicked view, then sets the listener as the
 * thumbnail view's model. Listener and target are untyped, so each branch casts them and throws
 * ClassCastException when kind does not match their types.
 */
package app.article.layout

import android.view.View
import app.di.AppContainer
import app.thumbnail.ThumbnailModel
import article.media.Article
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import com.evsanor.pressreader.android.v2.thumbnail.view.ThumbnailView
import listeners.CommentListener

class ActionClickListener(private val listener: Any, private val target: Any, private val kind: Int) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (kind) {
            0 -> {
                (listener as CommentListener).openComments(target as Article, null)
            }
            else -> {
                val thumbnailView = target as ThumbnailView
                (listener as ThumbnailModel).showPopup(
                        thumbnailView.context,
                        view!!,
                        AppContainer.getInstance().appConfiguration.ui.newUiMode || listener.filter == NewspaperFilter.Filter.Recently || listener.filter == NewspaperFilter.Filter.Downloaded)

                thumbnailView.model = listener
            }
        }
    }
}
