/*
 * Routes a click by kind: 0 reruns the target list fragment's search with the current query, and
 * any other value calls the target listener's onAction.
 */
package app.pager

import android.view.View
import com.evsanor.pressreader.android.reading.nativeflow.views.ArticleToolsBlock

class ArticleToolsClickListener(private val kind: Int, private val target: Any) :
    View.OnClickListener {
    override fun onClick(v: View?) {
        when (kind) {
            0 -> (target as PublicationsListFragment).run {
                viewModel.search(viewModel.searchRepository.currentState.query)
            }
            else -> (target as ArticleToolsBlock.Listener).onAction()
        }
    }
}
