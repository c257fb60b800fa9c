/*
 * Action run after the news digest toggle. It posts a ServiceChangedEvent when the view model has
 * a service, and it always records the toggle state for analytics.
 */
package app.profile

import bus.EventBus
import events.ServiceChangedEvent
import functions.Action

class NewsDigestToggleTask(val owner: ProfileViewModel, val enabled: Boolean) : Action {
    override fun run() {
        owner.service?.let { EventBus.instance.post(ServiceChangedEvent(it)) }

        owner.analyticsTracker.trackToggle("newsdigest", enabled)
    }
}
