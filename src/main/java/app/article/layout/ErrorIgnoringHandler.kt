package app.article.layout

/**
 * Accepts any Throwable and drops it; nothing is logged or rethrown.
 */
object ErrorIgnoringHandler : (Throwable) -> Unit {

    override fun invoke(throwable: Throwable) {
        // Ignore the error
    }
}
