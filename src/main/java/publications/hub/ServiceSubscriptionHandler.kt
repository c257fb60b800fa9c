/*
 * Handles a subscription-state pair. It acts only when the active service is authorized and the
 * pair's state is both active and valid. In that case it sets hasSubscription from the hotspot
 * controller's own subscription and posts true to subscriptionChanged.
 */
package publications.hub

import android.util.Pair
import app.di.AppContainer
import subscription.SubscriptionState
import utils.RxHelper

class ServiceSubscriptionHandler(private val owner: PublicationDetailsViewModel) : RxHelper.Consumer {
    override fun accept(t: Any?) {
        // Only the first element of the pair is read.
        val pair: Pair<SubscriptionState, *> = t as Pair<SubscriptionState, *>
        if (AppContainer.getInstance().serviceRegistry.getActiveService()?.isAuthorized == true) {
            if (pair.first.isActive() && pair.first.isValid) {
                val subscription = AppContainer.getInstance().hotspotController.subscription
                owner.hasSubscription = subscription.isActive() && subscription.isValid
                owner.subscriptionChanged.postValue(true)
            }
        }
    }
}
