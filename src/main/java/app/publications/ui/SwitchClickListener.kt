/*
 * Routes a click to one of three actions chosen by type, casting context to the matching owner:
 * clear search history, open an article's comments, or confirm a dialog.
 */
package app.publications.ui

import com.evsanor.pressreader.android.reading.nativeflow.ArticleCommentsListener
import com.evsanor.pressreader.android.reading.nativeflow.comments.RawCommentsThreadView
import common.ConfirmDialog

class SwitchClickListener(
    val context: Any?,
    val type: Int
) : android.view.View.OnClickListener {
    override fun onClick(view: android.view.View?) {
        when (type) {
            0 -> {
                (context as SearchSuggestionsAdapter).listener?.onClearHistory()
            }
            // The thread view's commentsListener must be an ArticleCommentsListener, or this cast
            // throws.
            1 -> {
                (context as RawCommentsThreadView).let { threadView ->
                    val rawCommentsListener = threadView.commentsListener as ArticleCommentsListener
                    val detailsView = rawCommentsListener.articleDetailsView
                    detailsView.listener.onCommentsClicked(detailsView.article)
                }
            }
            else -> {
                (context as ConfirmDialog).let {
                    // Any type other than 0 or 1 lands here; the confirm callback runs before the
                    // dialog is dismissed.
                    it.listener?.onConfirm()
                    it.dismiss()
                }
            }
        }
    }
}
