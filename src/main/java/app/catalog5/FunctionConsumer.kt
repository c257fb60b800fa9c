/*
 * Wraps a one-argument function as an RxJava Consumer. Every type value calls the function with
 * the emitted value in the same way, so the type does not change the result.
 */
package app.catalog5

import io.reactivex.functions.Consumer

class FunctionConsumer(
    private val function: (Any?) -> Any?,
    private val type: Int
) : Consumer<Any?> {

    override fun accept(value: Any?) {
        when (type) {

            0 -> run {
                function(value)
            }

            1 -> run {
                function(value)
            }

            else -> run {
                function(value)
            }
        }
    }
}
