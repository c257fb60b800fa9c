/*
 * Sends a get-titles-view request that asks the server to ignore its cache to the builder's
 * service, then returns that request's response.
 */
package app.catalog2

import app.catalog.ServiceRequest
import java.util.concurrent.Callable

class TitlesFetcher(val catalog: CategoryTreeBuilder) : Callable<Any> {
    override fun call(): Any? {
        val request = ServiceRequest("get-titles-view", true)
        request.body = "<ignore-cache>true</ignore-cache>"
        request.execute(catalog.service, null)
        return request.response
    }
}
