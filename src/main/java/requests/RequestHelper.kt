package requests

import api.ApiRequest
import api.ApiResponse
import app.catalog.ServiceRequest
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers

/** Sends DQ commands (ServiceRequest) off the main thread. */
class RequestHelper {
    companion object {
        /** Sends [request] on the io scheduler; the result is the reply's tree, a server error fails it. */
        @JvmStatic
        fun send(helper: RequestHelper, request: ApiRequest): Single<ApiResponse> = Single.fromCallable {
            val command = ServiceRequest(request.name, true)
            command.body = request.body
            command.useCache = false
            command.execute(request.service, null)
            command.response
        }.subscribeOn(Schedulers.io())
    }
}
