/*
 * Passes each value from an Rx stream to the wrapped function, and every kind ends in that same
 * call.
 */
package app.flow.text

import app.fragment.order.MyLibraryFragment

internal class FunctionConsumer(
    private val function: (Any?) -> Unit,
    private val kind: Int
) : io.reactivex.functions.Consumer<Any> {
    override fun accept(res: Any) { when(kind) {
        0 -> with(MyLibraryFragment.Companion) {
            function?.invoke(res)
        }
        1 -> function?.invoke(res)
        else -> function(res)
    } }
}
