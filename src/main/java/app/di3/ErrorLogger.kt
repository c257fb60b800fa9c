/*
 * Logs an error through Timber and returns nothing.
 */
package app.di3

import timber.log.Timber

object ErrorLogger : (Throwable) -> Unit {
    override fun invoke(error: Throwable) {
        Timber.e(error)
    }
}
