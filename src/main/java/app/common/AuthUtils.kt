package app.common

import com.evsanor.pressreader.android.core.Service

/** Whether a user is signed in to a service (a null service has none). */
object AuthUtils {
    @JvmStatic
    fun isAuthorized(service: Service?): Boolean = service != null && service.isAuthorized()
}
