/*
 * Hands each emitted value to the function, ignoring what it returns.
 */
package app.hub

import io.reactivex.functions.Consumer

class FunctionConsumer(val function: (Any?) -> Any?, val kind: Int) : Consumer<Any?> {
    override fun accept(t: Any?) {
        function(t)
    }
}
