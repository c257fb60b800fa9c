package app.catalog5

import io.reactivex.functions.Function

/** A Kotlin function as an Rx mapping function; [kind] does not change what it does. */
class ProfileTracker<R : Any>(private val function: (Any) -> R, private val kind: Int) : Function<Any, R> {
    override fun apply(value: Any): R = function(value)
}
