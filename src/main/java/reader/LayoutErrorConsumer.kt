package reader

import com.evsanor.pressreader.android.NewspaperView
import io.reactivex.functions.Consumer
import timber.log.Timber

/** The layout could not be loaded: reported, and the reader closes as for missing files. */
class LayoutErrorConsumer(val view: NewspaperView, val kind: Int) : Consumer<Throwable> {
    override fun accept(error: Throwable) {
        Timber.e(error)
        view.errorHandler.report(error)
        if (!view.isFinishing) {
            view.finishWithMissingFiles()
        }
    }
}
