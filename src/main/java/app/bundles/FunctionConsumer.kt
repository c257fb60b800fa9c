package app.bundles

/** Consumer that passes each value to [function]; every kind behaves the same. */
class FunctionConsumer(
    @JvmField val function: Function1<Any?, Any?>,
    @JvmField val kind: Int,
) : au.e<Any?> {
    override fun accept(value: Any?) {
        // kind is never read; every value goes straight to function.
        function.invoke(value)
    }
}
