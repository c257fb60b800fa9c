/*
 * Error callback that logs a fixed BOOK line, then the throwable's message, or an empty string
 * when the message is null.
 */
package publications.hub

import logging.Log2

object ErrorLogLambda : kotlin.jvm.functions.Function1<Throwable, kotlin.Unit> {
    override fun invoke(p1: Throwable): kotlin.Unit {
        val log2 = Log2.logger
        log2.info("BOOK")
        val m = p1.message ?: ""
        log2.error(m)
        return kotlin.Unit
    }
}
