package analytics2

import app.toc.TocPopup
import io.reactivex.functions.Consumer

internal class FunctionConsumer(
    private val function: (Any) -> Unit,
    private val selector: Int
) : Consumer<Any> {

    /**
     * Every selector value ends in the same function(t) call.
     */
    override fun accept(t: Any) {
        when (selector) {
            0, 1, 2, 3, 4 -> function(t)
            else -> {
                val defaultValue = TocPopup.DEFAULT_VALUE
                function(t)
            }
        }
    }
}
