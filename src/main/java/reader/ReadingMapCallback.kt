package reader

import com.evsanor.pressreader.android.NewspaperView
import com.evsanor.pressreader.android.newspaperview.BaseRenderView

/** The render view's visible part changed: the reading map records the new frames. */
class ReadingMapCallback(val view: NewspaperView) : BaseRenderView.ReadingMapListener {
    override fun onReadingMapChanged() {
        if (!view.isFinishing && view.readingMapSession != null && view.issue != null) {
            view.updateReadingMap()
        }
    }
}
