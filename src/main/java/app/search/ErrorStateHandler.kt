/*
 * Records a failure in viewModel.history, using an empty string when the throwable has no message.
 */
package app.search

class ErrorStateHandler(private val viewModel: CatalogViewModel) : Function1<Any?, Unit> {
    override fun invoke(p1: Any?) {
        val throwable = p1 as Throwable
        val h = viewModel.history
        viewModel.history = h.withError(throwable.message
            ?: "", false)
    }
}
