/*
 * Returns an online token for the current service only when that service exists and is reachable.
 * Otherwise it returns an empty string without making the call.
 */
package app.catalog

import com.evsanor.pressreader.android.core.ServiceManager
import com.evsanor.pressreader.android.core.ServiceReachability
import com.evsanor.pressreader.android.core.net.AuthService

class TokenProvider(val serviceManager: ServiceManager,
                    val serviceReachability: ServiceReachability) {

    fun getOnlineToken2(): String {
        val s = serviceManager.getCurrentService()
        if (s != null && serviceReachability.isReachable(s)) {
            return AuthService.getOnlineToken(s)
        }
        return ""
    }
}
