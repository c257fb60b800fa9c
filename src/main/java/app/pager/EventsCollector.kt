package app.pager

import android.Manifest
import androidx.core.os.bundleOf
import androidx.lifecycle.LifecycleOwner
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import publications.hub.PublicationsHubViewModel.Action
import kotlin.coroutines.Continuation

/**
 * Carries out the hub's actions while its view lives: a publication opens its details, a filter
 * its list (in the container of publications screens, when the hub is in one), a product its
 * payment options, a content card's banner its link; the notification permission is asked for.
 */
class EventsCollector(
    private val owner: LifecycleOwner,
    private val flow: Flow<Action>,
    private val continuation: Continuation<*>?,
    private val fragment: PublicationsHubFragment
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        flow.collect { action ->
            when (action) {
                is Action.OpenPublication -> fragment.navigator.openPublication(fragment.dialogRouter, action.cid, null)
                is Action.OpenFilter -> (fragment.parentFragment as? BaseHubFragment.FilterListener)?.showFilter(action.filter, null)
                    ?: fragment.navigator.openCatalog(fragment.routerFragment ?: fragment.dialogRouter, false, action.filter, true)
                is Action.OpenProduct -> fragment.navigator.showPayment(fragment.dialogRouter, bundleOf("product_id" to action.productId))
                is Action.OpenBanner -> fragment.navigator.openUrl(fragment.activity, action.banner.url)
                Action.RequestNotificationPermission ->
                    fragment.requestPermissions(arrayOf(Manifest.permission.POST_NOTIFICATIONS), NOTIFICATION_PERMISSION_REQUEST)
            }
        }
    }

    companion object {
        const val NOTIFICATION_PERMISSION_REQUEST = 41002
    }
}
