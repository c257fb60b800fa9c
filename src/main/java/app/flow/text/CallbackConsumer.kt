/*
 * Adapts an Rx Consumer by kind: kinds 0 to 4 call the target as a one-argument function with the
 * emitted value, and any other kind treats it as an ErrorTarget.
 */
package app.flow.text

import callbacks.ErrorTarget

// One consumer class shared by several callbacks, chosen by kind.
internal class CallbackConsumer(
    private val target: Any,
    private val kind: Int
) : io.reactivex.functions.Consumer<Any> {
    override fun accept(res: Any) = when(kind) {
        0 -> with(MyLibraryFragment.Companion) {
            (target as (Any) -> Unit)(res)
        }
        1 -> (target as (Any) -> Unit)(res)
        2 -> (target as (Any) -> Unit)(res)
        3 -> (target as (Any) -> Unit)(res)
        4 -> (target as (Any) -> Unit)(res)
        else -> {
            // The emitted value is dropped here, and a target of another type fails this cast.
            val callback = target as ErrorTarget
            callback.onError()
        }
    }
}
