package ss

import app.ui2.Resource
import app.widgets.StatusViewBinder
import com.evsanor.pressreader.android.view.LoadingStatusView

/**
 * Shows the resource's state on the status view as StatusViewBinder does; a loaded empty list
 * shows [emptyMessage] when one is given.
 */
fun bindLoadingStatus(resource: Resource<*>?, view: LoadingStatusView, message: CharSequence?, emptyMessage: CharSequence? = null) {
    val data = resource?.data
    if (emptyMessage != null && resource is Resource.Success && data is Collection<*> && data.isEmpty()) {
        view.showEmptyState(emptyMessage)
    } else {
        StatusViewBinder.bind(resource, view, message)
    }
}
