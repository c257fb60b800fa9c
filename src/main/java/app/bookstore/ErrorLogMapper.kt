package app.bookstore

import au.i_2
import i00.a_2
import ti.BookAccess

object ErrorLogMapper : i_2<Throwable, Any?> {
    /**
     * Logs the error and recovers with BookAccess.Unknown instead of failing.
     */
    override fun apply(error: Throwable): Any? {
        a_2.a.d(error)
        return BookAccess.Unknown
    }
}
