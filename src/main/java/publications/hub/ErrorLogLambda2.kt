/*
 * Stateless error callback that logs its argument, which must be a Throwable, through Timber.
 */
package publications.hub

import timber.log.Timber

object ErrorLogLambda2 : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        Timber.e(value as Throwable)
    }
}
