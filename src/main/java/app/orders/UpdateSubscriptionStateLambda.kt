/*
 * Combiner that records subscription and access state on the catalog view model and returns the
 * status's result.
 */
package app.orders

import access.AccessStatus
import com.evsanor.pressreader.android.ui.CatalogViewModel

class UpdateSubscriptionStateLambda(private val host: CatalogViewModel): Function2<AccessStatus, List<*>, Any?> {
    override operator fun invoke(accessStatus: AccessStatus, subscriptionList: List<*>): Any? {
        // True when there is any subscription, or when the selected item is pending and of single
        // type.
        host.hasSubscriptions = subscriptionList.isNotEmpty() || host.state.selection.item.run {
            isPending && isSingleType
        }
        host.accessStatus = accessStatus

        return accessStatus.result
    }
}
