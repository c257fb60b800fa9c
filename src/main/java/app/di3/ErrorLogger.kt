package app.di3

import i00.a_2

object ErrorLogger : (Throwable) -> Unit {
    /**
     * Only logs the throwable; it is not rethrown or passed on.
     */
    override fun invoke(error: Throwable) {
        a_2.a.d(error)
    }
}
