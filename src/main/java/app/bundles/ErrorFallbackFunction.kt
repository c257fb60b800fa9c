package app.bundles

import errors.ErrorResult
import io.reactivex.functions.Function

/** Maps an error to a fallback: an empty list for kind 0, a new [ErrorResult] otherwise. */
class ErrorFallbackFunction(@JvmField val kind: Int) : Function<Throwable, Any> {
    /**
     * The error itself is never inspected; only kind picks the fallback, so every failure maps
     * alike.
     */
    override fun apply(error: Throwable): Any {
        return when (kind) {
            0 -> emptyList<Any>()
            else -> ErrorResult()
        }
    }

    companion object {
        @JvmField
        val ON_ERROR_EMPTY = ErrorFallbackFunction(0)

        @JvmField
        val ON_ERROR_NEW = ErrorFallbackFunction(1)
    }
}
