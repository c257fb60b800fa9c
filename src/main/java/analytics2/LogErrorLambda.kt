package analytics2

import logging.Log2

/**
 * Ignores its Unit argument and passes the throwable to Log2.logger.
 */
internal object LogErrorLambda : (Unit, Throwable) -> Unit {

    override fun invoke(p1: Unit, error: Throwable) {
        Log2.logger.d(error)
    }
}
