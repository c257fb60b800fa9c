/*
 * Decides whether the service is reachable. No network means false, and disabled pinging means
 * true. Otherwise a ping is sent up to twice with different timeouts. pingService counts any reply
 * as success, even an error response, and counts only other exceptions as failure.
 */
package app.catalog

import app.ui2.NetworkUtils
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.net.exception.ResponseException
import config.AppConfiguration
import logging.Log2
import kotlin.math.max

class ConnectionChecker(appConfiguration: AppConfiguration) {

    val pingAllowed = appConfiguration.network.isPingAllowed

    fun checkConnection(service: Service?, timeout: Int): Boolean {
        if (!NetworkUtils.isConnected()) return false
        val fixedServer = service?.isFixed ?: false
        // Fixed servers get at least 1000 ms, so a timeout of 300 becomes 1000 and 2500 stays
        // 2500.
        val adjustedTimeout = if (fixedServer) max(timeout, 1000) else timeout
        val pingTimeout = if (fixedServer) 5000 else 30000
        // With pinging disallowed this returns true without a request; otherwise a failed first ping
        // is retried with 5000 or 30000 ms.
        return !pingAllowed ||
                pingService(service, adjustedTimeout) ||
                pingService(service, pingTimeout)
    }

    fun pingService(service: Service?, timeout: Int): Boolean {
        val request = ServiceRequest("ping", false)
        request.useCache = false
        request.retry = false
        try {
            request.sendWithTimeouts(service, null, timeout, timeout)
            return true
        } catch (e: ResponseException) {
            // The server answered, so it is reachable
            Log2.d(e)
            return true
        } catch (e: Exception) {
            Log2.d(e)
            return false
        }
    }
}
