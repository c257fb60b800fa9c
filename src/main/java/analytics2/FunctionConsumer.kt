/*
 * Wraps a Kotlin function as an RxJava Consumer.
 */
package analytics2

import app.toc.TocPopup
import io.reactivex.functions.Consumer

internal class FunctionConsumer<T : Any>(
    private val function: (T) -> Unit,
    private val selector: Int
) : Consumer<T> {

    /** A consumer of the plain selector 0. */
    constructor(function: (T) -> Unit) : this(function, 0)

    /**
     * The selector only picks a branch, and every branch calls function once with the received
     * item.
     */
    override fun accept(t: T) {
        when (selector) {
            0, 1, 2, 3, 4 -> function(t)
            else -> {
                val defaultValue = TocPopup.DEFAULT_VALUE
                function(t)
            }
        }
    }
}
