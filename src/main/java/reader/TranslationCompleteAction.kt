package reader

import com.evsanor.pressreader.android.NewspaperView
import io.reactivex.functions.Action

/** The visible pages were translated: the page view is drawn again. */
class TranslationCompleteAction(val view: NewspaperView) : Action {
    override fun run() {
        val renderView = view.renderView
        renderView?.postInvalidate()
    }
}
