/*
 * Hands each emitted value to the wrapped function, and both type branches make the same call.
 */
package analytics2

import io.reactivex.functions.Consumer

class ThumbnailConsumer(private val action: Function1<Any?, Any?>, private val type: Int) :
    Consumer<Any> {
    override fun accept(t: Any) {
        when (type) {
            0 -> action(t)
            else -> action(t)
        }
    }
}
