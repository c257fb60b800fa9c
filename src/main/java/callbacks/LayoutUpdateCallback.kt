package callbacks

import com.evsanor.pressreader.android.NewspaperView
import io.reactivex.functions.Consumer

/** The layout changed (articles or bookmarks): the toolbar and the page are brought up to date. */
class LayoutUpdateCallback(val view: NewspaperView, val kind: Int) : Consumer<Any> {
    override fun accept(value: Any) {
        if (view.isFinishing) return
        view.updateToolbarButtons()
        view.renderView?.postInvalidate()
    }
}
