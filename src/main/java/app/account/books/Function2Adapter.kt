package app.account.books

import au.b_2
import au.c_2

class Function2Adapter(
    val function: Function2<Any?, Any?, Any?>
) : b_2<Any, Any, Any?>, c_2<Any?, Any?> {
    override fun b(value1: Any, value2: Any): Any? {
        return function.invoke(value1, value2)
    }

    /**
     * Same call as b, but the function's result is discarded.
     */
    override fun d(value1: Any?, value2: Any?) {
        function.invoke(value1, value2)
    }
}
