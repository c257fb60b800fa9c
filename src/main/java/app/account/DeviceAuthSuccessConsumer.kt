package app.account

import com.evsanor.pressreader.android.core.Service
import io.reactivex.functions.Consumer

/**
 * Success path of the authorizer's requests that end in a registered [Service] (default device
 * activation, service sign-in, registration by key): the service becomes the authorizer's current
 * one and the flow goes on to the storage confirmation, which reports success with it. The kind
 * numbers the call sites pass (0, 3, 6) all take this path.
 */
class DeviceAuthSuccessConsumer(private val authorizer: DeviceAuthorizer, private val kind: Int) : Consumer<Any?> {
    override fun accept(service: Any?) {
        authorizer.currentService = service as Service
        authorizer.confirmStorage(true)
    }
}
