/*
 * Forwards a click to the holder's container view, which must be non-null.
 */
package app.article.layout

import android.view.View

class ExpandClickListener(private val holder: ArticleFlowArticleViewHolder) : View.OnClickListener {
    override fun onClick(v: View?) {
        holder.containerView!!.callOnClick()
    }
}
