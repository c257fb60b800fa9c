package client

import app.catalog.ServiceRequest
import request.Request
import xml.ServerResponse
import java.io.IOException

/**
 * Sends DQ commands through ServiceRequest, to the command's service, keeping the reply as a tree.
 * The command's own caching is off: callers cache replies themselves.
 */
object ServiceRequestDqApi : DqApi {
    override fun send(request: Request): ServerResponse {
        val serviceRequest = ServiceRequest(request.name, true)
        serviceRequest.useCache = false
        serviceRequest.body = request.body
        serviceRequest.execute(request.service, null)
        return serviceRequest.response ?: throw IOException("No reply to ${request.name}")
    }
}
