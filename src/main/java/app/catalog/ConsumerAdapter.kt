/*
 * Wraps a lambda as both an RxJava Consumer and Function. As a Function, arity decides the type
 * the lambda's result is cast to: CollectionList for 0, List for 1, JsonArray otherwise. A result
 * of the wrong type throws ClassCastException.
 */
package app.catalog

import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import com.google.gson.JsonArray
import app.collections.CollectionsList as CollectionList

class ConsumerAdapter(val function: (Any?) -> Any?, val arity: Int) :
    Consumer<Any?>, Function<Any, Any?> {
    override fun accept(arg: Any?) {
        function(arg)
    }

    override fun apply(arg: Any): Any? {
        return when (arity) {
            0 -> function(arg) as CollectionList
            1 -> function(arg) as List<*>
            2 -> function(arg) as JsonArray
            else -> function(arg) as JsonArray
        }
    }
}
