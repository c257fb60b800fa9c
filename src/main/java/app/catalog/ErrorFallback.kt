/*
 * Serves as both Rx error handlers: as a Function it maps any error to an empty list, and as a
 * Consumer it logs the error. The two companion instances are identical, so either one works in
 * both roles.
 */
package app.catalog

import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import timber.log.Timber

class ErrorFallback : Consumer<Throwable>, Function<Throwable, List<Any>> {

    override fun apply(it: Throwable): List<Any> = emptyList()

    override fun accept(e: Throwable) {
        Timber.e(e)
    }

    companion object {

        val EMPTY_LIST_ON_ERROR = ErrorFallback()

        val LOG_ERROR = ErrorFallback()
    }
}
