/*
 * Runs one of three deferred UI steps chosen by kind. It can focus a NewspaperView's render view,
 * put an ArticleFlowTextViewFragment into an error loading state, or run a
 * PublicationDetailsView's pending action once.
 */
package app.listeners2

import app.flow.text.ArticleFlowTextViewFragment
import app.ui2.Resource
import com.evsanor.pressreader.android.NewspaperView
import com.evsanor.pressreader.android.publications.view.PublicationDetailsView

class ViewActionRunnable(val target:Any, val kind:Int) : Runnable {
    override fun run() {
        when (kind) {
            0 ->  {
                val newspaper = target as NewspaperView
                // Focus is skipped when the activity is finishing, its controller is inactive or
                // navigation isn't allowed.
                if (newspaper.isFinishing || !newspaper.getController().isActive() || !newspaper.isNavigationAllowed()) return
                newspaper.focusRenderView()
            }
            1 -> {
                val newspaper = target as ArticleFlowTextViewFragment
                newspaper.updateLoadingState(Resource.ErrorResource("", false), null)
            }
            else -> {
                val newspaper = target as PublicationDetailsView

                if (newspaper.pendingAction != null) {
                    newspaper.pendingAction!!.invoke()
                }
                // pendingAction is cleared after it runs, so running this again does nothing until
                // a new action is set.
                newspaper.pendingAction = null
            }
        }
    }
}
