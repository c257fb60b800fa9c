package app.account.books

import io.reactivex.functions.BiConsumer
import io.reactivex.functions.BiFunction

class Function2Adapter(
    val function: Function2<Any?, Any?, Any?>
) : BiFunction<Any, Any, Any>, BiConsumer<Any?, Any?> {
    /** RxJava takes no null result from a BiFunction, so a null result throws here. */
    override fun apply(value1: Any, value2: Any): Any {
        return function.invoke(value1, value2)!!
    }

    /**
     * Same call as apply, but the function's result is discarded.
     */
    override fun accept(value1: Any?, value2: Any?) {
        function.invoke(value1, value2)
    }
}
