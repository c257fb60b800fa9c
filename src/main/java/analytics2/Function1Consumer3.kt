/*
 * Passes each emitted value to the wrapped function, and every type value makes the same call.
 */
package analytics2

import io.reactivex.functions.Consumer

class Function1Consumer3(private val action: Function1<Any?, Any?>, private val type: Int) :
    Consumer<Any> {
    override fun accept(t: Any) {
        when (type) {
            0 -> action(t)
            1 -> action(t)
            else -> action(t)
        }
    }
}
