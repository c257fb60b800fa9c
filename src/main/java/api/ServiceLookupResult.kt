package api

import app.catalog.ServiceInfo

/**
 * The answer of a service lookup (get-service-info) as the authorization flow reads it: the
 * service's name, and [handled] when the service asks for a signed-in user, so the device is not
 * registered with it on its own.
 */
class ServiceLookupResult(@JvmField val info: ServiceInfo) {
    @JvmField val serviceName: String? = info.serviceName

    @JvmField val handled: Boolean = info.authorizedRequired
}
