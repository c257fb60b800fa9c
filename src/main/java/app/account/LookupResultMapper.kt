package app.account

import api.ServiceLookupResult
import app.catalog.ServiceInfo
import io.reactivex.functions.Function

/** Turns the service info of the authorizer's service lookup into its [ServiceLookupResult]. */
class LookupResultMapper(private val authorizer: DeviceAuthorizer, private val kind: Int) : Function<Any, ServiceLookupResult> {
    override fun apply(info: Any): ServiceLookupResult = ServiceLookupResult(info as ServiceInfo)
}
