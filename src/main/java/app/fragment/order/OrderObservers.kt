package app.fragment.order

import android.view.View
import app.bookstore.LibraryGroupItem
import app.catalog3.IssueViewModel
import com.evsanor.kwongwah.android.R
import com.evsanor.pressreader.android.thumbnail.NewspaperDownloadProgress
import io.reactivex.functions.Consumer

/** A subscription change being sent: the subscribe switch waits for it. */
class SelectionEnabledObserver(private val fragment: OemOrderFragment) : Consumer<Boolean> {
    override fun accept(busy: Boolean) {
        fragment.view?.findViewById<View>(R.id.order_cb_subscribe)?.isEnabled = !busy
    }
}

/** The OK button acts while the issue's state is known; a stalled download leaves the retry to the progress view. */
class OrderButtonStateObserver(private val button: View) : Consumer<Boolean> {
    override fun accept(ready: Boolean) {
        button.isEnabled = ready
    }
}

/** OK opens the screen's issue (downloading it first when needed). */
class OrderButtonClickListener(private val viewModel: IssueViewModel) : View.OnClickListener {
    override fun onClick(v: View?) {
        viewModel.updateDownload(1, false)
    }
}

class DownloadItemObserver(private val progress: NewspaperDownloadProgress) : Consumer<LibraryGroupItem> {
    override fun accept(item: LibraryGroupItem) {
        progress.item = item
    }
}

class ProcessingObserver(private val progress: NewspaperDownloadProgress) : Consumer<Boolean> {
    override fun accept(processing: Boolean) {
        progress.processing = processing
    }
}

class DownloadProgressObserver(private val progress: NewspaperDownloadProgress) : Consumer<NewspaperDownloadProgress.State> {
    override fun accept(state: NewspaperDownloadProgress.State) {
        progress.state = state
    }
}

/** Takes the clicks on the screen's background, so they reach no screen beneath it. */
class FontClickListener : View.OnClickListener {
    override fun onClick(v: View?) {}

    companion object {
        @JvmField
        val INSTANCE = FontClickListener()
    }
}
