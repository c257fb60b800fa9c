/*
 * Exposes one stored function both as an RxJava Consumer and as a Function. accept calls it and
 * discards the result, while apply returns the result.
 */
package analytics2

import app.service.ServiceDefaults
import app.toc.TocPopup
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function

internal class MappingFunction(
    private val function: (Any) -> Any,
    private val index: Int
) : Consumer<Any>,
    Function<Any, Any> {

    /**
     * Every index ends in one call to function(t).
     */
    override fun accept(t: Any) {
        when(index) {
            0, 1, 2, 3 -> function(t)
            4 -> {
                val defaultValue = ServiceDefaults.DEFAULT_VALUE
                function(t)
            }
            5, 6 -> function(t)
            else -> {
                val defaultValue = TocPopup.DEFAULT_VALUE
                function(t)
            }
        }
    }

    /**
     * The index has no effect here, because both branches return function(t).
     */
    override fun apply(t: Any): Any = when(index) {
        0 -> function(t)
        else -> function(t)
    }
}
