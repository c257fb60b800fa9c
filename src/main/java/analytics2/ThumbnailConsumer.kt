package analytics2

import au.e_2

class ThumbnailConsumer(private val action: Function1<Any?, Any?>, private val type: Int) :
    e_2<Any> {
    /**
     * Both branches call action the same way, and its result is discarded.
     */
    override fun accept(t: Any) {
        when (type) {
            0 -> action(t)
            else -> action(t)
        }
    }
}
