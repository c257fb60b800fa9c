package app.common

import app.ui2.Resource
import com.evsanor.pressreader.android.view.LoadingStatusView

/** Shows the resource's state on the status view, when there is one (as ss.bindLoadingStatus). */
fun bindLoadingStatus(resource: Resource<*>?, view: LoadingStatusView?, message: CharSequence?, emptyMessage: CharSequence? = null) {
    if (view != null) ss.bindLoadingStatus(resource, view, message, emptyMessage)
}
