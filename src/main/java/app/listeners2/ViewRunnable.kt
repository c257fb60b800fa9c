/*
 * Runs one of two deferred UI steps chosen by kind. It either shows a NewspaperView's action
 * dialog with a null first argument and three true flags, or refreshes an
 * ArticleFlowTextViewFragment's content with false.
 */
package app.listeners2

import app.flow.text.ArticleFlowTextViewFragment
import com.evsanor.pressreader.android.NewspaperView

class ViewRunnable(val target:Any, val kind:Int) : Runnable {
    override fun run() {
        when (kind) {
            0 ->  {
                val newspaper = target as NewspaperView
                newspaper.showActionDialog(null, true, true, true)
            }
            else -> {
                val newspaper = target as ArticleFlowTextViewFragment
                newspaper.refreshContent(false)
            }
        }
    }
}
