/*
 * On a failure, logs the error, clears the book-query and loading flags, then reinitializes the
 * owner with the stored refreshing value.
 */
package publications.hub

import logging.Log2

class LoadingFailedHandler(
    private val owner: SearchViewModel,
    private val refreshing: Boolean,
) : (Throwable) -> Unit {
    override fun invoke(error: Throwable) {
        Log2.logger.error(error)
        owner.hasBookQuery = false
        owner.isLoadingFlag.set(false)
        owner.initialize(refreshing)
    }
}
