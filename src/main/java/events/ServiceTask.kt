package events

import app.ui2.SubscriptionState
import com.evsanor.pressreader.android.core.Service

/**
 * Posted on the EventBus when a service's subscription state has been loaded; the state is
 * already stored on the service when this arrives.
 */
class ServiceTask(val service: Service, val value: SubscriptionState)
