package reader

import com.evsanor.pressreader.android.NewspaperView
import io.reactivex.functions.Consumer

/** Content access changed: the shown page is drawn again and the toolbars updated. */
class RefreshEventConsumer(val view: NewspaperView, val kind: Int) : Consumer<Any> {
    override fun accept(event: Any) {
        val item = view.issue
        if (view.isFinishing || view.renderView == null || item == null || item.layout == null) return
        view.reloadCurrentPage()
        view.updateToolbars()
    }
}
