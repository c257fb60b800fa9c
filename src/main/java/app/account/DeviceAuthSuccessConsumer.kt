package app.account

import com.evsanor.pressreader.android.core.Service
import io.reactivex.functions.Consumer

/**
 * Success path of the device check's requests that end in a registered [Service] (default device
 * activation, the service lookup's activation): the service becomes the authorizer's current one
 * and the flow goes on to the storage confirmation, which reports success with it. Kind 0 of the
 * first commit's `ServiceStateConsumer`/`ServiceConsumer`, which stay out (their other kind needs a
 * `SheetPresenter`); the sign-in's kinds 3 and 6 are `app.home.SwitchingConsumer`'s.
 */
class DeviceAuthSuccessConsumer(private val authorizer: DeviceAuthorizer, private val kind: Int) : Consumer<Any?> {
    override fun accept(service: Any?) {
        authorizer.currentService = service as Service
        authorizer.confirmStorage(true)
    }
}
