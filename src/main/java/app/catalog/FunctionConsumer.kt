/*
 * Consumer that passes each item to the wrapped function; type is stored, but every branch makes
 * the same call.
 */
package app.catalog

import io.reactivex.functions.Consumer

class FunctionConsumer<T>(
    private val function: (T) -> Unit,
    private val type: Int,
) : Consumer<T> {
    override fun accept(item: T) {
        when (type) {
            0 -> function(item)

            1 -> function(item)

            else -> function(item)
        }
    }
}
