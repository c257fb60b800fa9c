package app.bundles

import app.account.DeviceAuthorizer
import io.reactivex.functions.Consumer

/**
 * Consumer that passes each value to the wrapped function for kinds 0 to 5
 * and to the device authorizer's error handling otherwise.
 */
class LambdaConsumer(
    @JvmField val target: Any,
    @JvmField val kind: Int,
) : Consumer<Any?> {
    @Suppress("UNCHECKED_CAST")
    override fun accept(value: Any?) {
        when (kind) {
            // Kinds 0 to 5 share one path; target must be a one-argument function.
            0, 1, 2, 3, 4, 5 -> (target as Function1<Any?, Any?>).invoke(value)
            else -> DeviceAuthorizer.onError(target as DeviceAuthorizer, value as Throwable)
        }
    }
}
