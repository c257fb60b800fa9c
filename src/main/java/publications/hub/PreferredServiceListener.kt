/*
 * Reacts to a newly chosen service for one publication and ignores a value equal to the last one.
 * Otherwise it saves the service id under a key built from cid, then reloads details, order
 * options and subscription state.
 */
package publications.hub

import androidx.lifecycle.Observer
import app.di.AppContainer
import com.evsanor.pressreader.android.core.Service

class PreferredServiceListener(private var lastSelectedService: Service?, private val cid: String, private val owner: PublicationDetailsViewModel) : Observer<Service> {
    override fun onChanged(value: Service) {
        if (value != lastSelectedService) {
            lastSelectedService = value
            AppContainer.getInstance().settings.preferences.edit()
                .putLong("Order-PreferService-$cid", value.id)
                .apply()
            owner.loadDetails(cid)
            owner.updateOrderOptions()
            owner.updateSubscriptionState()
        }
    }
}
