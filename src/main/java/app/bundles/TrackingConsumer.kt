package app.bundles

import io.reactivex.functions.Consumer

/** Consumer that passes each value to [function]; every kind behaves the same. */
class TrackingConsumer(
    @JvmField val function: Function1<Any?, Any?>,
    @JvmField val kind: Int,
) : Consumer<Any?> {
    override fun accept(value: Any?) {
        // kind is never read; every value goes straight to function.
        function.invoke(value)
    }
}
