/*
 * On detach from the window, unhooks the holder's current layout listener from its summary view.
 * Attaching does nothing.
 */
package app.article.layout

import android.view.View

class DetachLayoutListener(private val holder: SearchPhoneArticleViewHolder) :
    View.OnAttachStateChangeListener {
    override fun onViewAttachedToWindow(v: View) {}

    override fun onViewDetachedFromWindow(v: View) {
        holder.summaryView!!.removeOnLayoutChangeListener(holder.layoutListener)
    }
}
