/*
 * On any error it receives, it rebuilds the section list and emits SectionsUpdated, ignoring the
 * throwable itself.
 */
package app.radio

class ErrorHandler(val viewModel: RadioViewModel) : (Throwable) -> Unit {
    override fun invoke(throwable: Throwable) {
        viewModel.updateArticles()
        viewModel.emitUiEvent(RadioUiEvent.SectionsUpdated)
    }
}
