package client

import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.schedulers.Schedulers
import request.Error
import request.Request
import request.Response
import request.Success

/** Runs DQ commands off the main thread. */
object DqClient {
    /**
     * Sends [request] through [api] on the io scheduler. A failed call is not an error of the
     * Single: it is answered with an [Error] result.
     */
    @JvmStatic
    fun execute(api: DqApi, request: Request): Single<Response> =
        Single.fromCallable {
            val result = try {
                Success(api.send(request))
            } catch (e: Exception) {
                Error(e)
            }
            Response(request, result)
        }.subscribeOn(Schedulers.io())
}
