/*
 * Routes a click by disc: with 0 the owner is the text view fragment and its session popup opens
 * anchored to the clicked view, and with any other value the click is passed on to the article
 * holder's action view.
 */
package app.flow.text

import android.view.View
import app.article.layout.ArticleFlowArticleViewHolder

class ActionClickListener(val owner: Any, val disc: Int) :
    View.OnClickListener {
    override fun onClick(view: View) {
        when (disc) {
            0 -> {
                with(owner as ArticleFlowTextViewFragment) {
                    val location = IntArray(2)
                    val isAI = isTextToolsVisible
                    view.getLocationOnScreen(location)
                    val popup = sessionLazy.value
                    popup.showView(view)
                    popup.config.showHeader = false
                    popup.config.showFooter = false
                    popup.config.anchorToView = true
                    // The text-tools flag and the loading state both follow isTextToolsVisible, as
                    // read before the popup was shown.
                    popup.config.textToolsVisible = isAI
                    popup.setLoading(isAI)
                }
            }

            else -> {
                val vh = owner as ArticleFlowArticleViewHolder
                vh.actionView.callOnClick()
            }
        }
    }

}
