package config

import com.evsanor.pressreader.android.core.Service

/**
 * Answers access questions from the subscription state each service has loaded.
 */
class SubscriptionManager {

    /**
     * The highest access level among the services' loaded subscription states; 0 when none has
     * one loaded.
     */
    fun accessLevel(services: List<Service?>): Int {
        var level = 0
        for (service in services) {
            val state = service?.subscriptionStatus ?: continue
            if (state.level > level) level = state.level
        }
        return level
    }
}
