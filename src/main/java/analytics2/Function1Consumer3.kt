package analytics2

import au.e_2

class Function1Consumer3(private val action: Function1<Any?, Any?>, private val type: Int) :
    e_2<Any> {
    /**
     * Every type calls action the same way, and its result is discarded.
     */
    override fun accept(t: Any) {
        when (type) {
            0 -> action(t)
            1 -> action(t)
            else -> action(t)
        }
    }
}
