package app.hub

import app.sheets.SheetPresenter
import io.reactivex.functions.Consumer

/**
 * Kinds 0 to 2 forward the value to a function; any other kind hands the error to a [SheetPresenter].
 */
class ErrorConsumer(val target: Any, val kind: Int) : Consumer<Any?> {
    override fun accept(t: Any?) {
        when (kind) {
            // All three kinds behave alike, and the function's result is discarded.
            0, 1, 2 -> { @Suppress("UNCHECKED_CAST") val f = target as (Any?) -> Any?; f(t) }

            else -> { val presenter = target as SheetPresenter; val e = t as Throwable
                // Loading stops before the error is shown. A non-Throwable value fails the cast.
                presenter.stopLoading(); presenter.showError(e) }
        }
    }
}
