package app.catalog5

import io.reactivex.functions.Function

/** A Kotlin function as an Rx mapping function. */
class FunctionAdapter(private val function: (Any?) -> Any?) : Function<Any, Any> {
    override fun apply(value: Any): Any = function(value)!!
}
