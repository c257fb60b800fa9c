package app.widgets

import app.ui2.Resource
import com.evsanor.pressreader.android.view.LoadingStatusView

/** Shows a resource's state on a status view: a spinner, an error message, or nothing. */
object StatusViewBinder {

    /**
     * Loading with no data yet shows the spinner; an error shows [message], or the error's own
     * message when it is null, with the retry button; anything else hides the view.
     */
    fun bind(resource: Resource<*>?, statusView: LoadingStatusView, message: CharSequence?) {
        when (resource) {
            is Resource.Loading -> if (resource.data == null) statusView.showLoading() else statusView.hide()
            is Resource.Error -> statusView.showMessage(message ?: resource.message)
            else -> statusView.hide()
        }
    }
}
