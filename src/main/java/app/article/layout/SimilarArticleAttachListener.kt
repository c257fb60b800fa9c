/*
 * Removes the title and description layout listeners of a SimilarArticleViewHolder when its view
 * leaves the window; attaching does nothing.
 */
package app.article.layout

import android.view.View

class SimilarArticleAttachListener(private val holder: SimilarArticleViewHolder) : View.OnAttachStateChangeListener {
    override fun onViewAttachedToWindow(v: View) {

    }

    override fun onViewDetachedFromWindow(v: View) {
        holder.titleView.removeOnLayoutChangeListener(holder.layoutListener)
        holder.descriptionView?.removeOnLayoutChangeListener(holder.secondaryLayoutListener)
    }
}
