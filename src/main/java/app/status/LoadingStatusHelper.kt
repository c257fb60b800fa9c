package app.status

import app.ui2.Resource
import com.evsanor.pressreader.android.view.LoadingStatusView
import publications.hub.SearchResultState

/** Shows the state of a publications list's results on its status view. */
object LoadingStatusHelper {

    /**
     * A list that loaded no entry shows that nothing was found; otherwise the spinner while the
     * first page loads, the error with its retry button, or nothing.
     */
    @JvmStatic
    fun show(result: Resource<SearchResultState>, view: LoadingStatusView?, message: CharSequence?) {
        val state = result.data
        if (view != null && result is Resource.Success && state != null && state.newspapers.isEmpty() && state.publications.isEmpty()) {
            view.showEmptyState(message ?: view.context.getString(com.evsanor.kwongwah.android.R.string.local_store_nothing_found))
        } else {
            ResourceStatusBinder.bind(result, view, message)
        }
    }
}
