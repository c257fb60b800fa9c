/*
 * Logs any error and substitutes BookAccess.Unknown, so the stream goes on with a value instead of
 * failing.
 */
package app.bookstore

import io.reactivex.functions.Function
import timber.log.Timber
import ti.BookAccess

object ErrorLogMapper : Function<Throwable, Any?> {
    override fun apply(error: Throwable): Any? {
        Timber.e(error)
        return BookAccess.Unknown
    }
}
