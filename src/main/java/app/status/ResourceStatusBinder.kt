package app.status

import app.ui2.Resource
import app.widgets.StatusViewBinder
import com.evsanor.pressreader.android.view.LoadingStatusView

/** Shows a resource's state on a status view, when the screen has one (see [StatusViewBinder]). */
object ResourceStatusBinder {
    @JvmStatic
    fun bind(resource: Resource<*>?, view: LoadingStatusView?, message: CharSequence?) {
        if (view != null) StatusViewBinder.bind(resource, view, message)
    }
}
