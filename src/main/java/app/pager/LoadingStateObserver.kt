package app.pager

import android.view.View
import com.evsanor.kwongwah.android.R

/** Shows the hub's progress while its sections load with none shown yet. */
class LoadingStateObserver(private val fragment: PublicationsHubFragment) : (Boolean) -> Unit {
    override fun invoke(loading: Boolean) {
        fragment.view?.findViewById<View>(R.id.publications_progress)?.visibility = if (loading) View.VISIBLE else View.GONE
    }
}
