/*
 * Serves as an error callback that moves the repository's featuredResult to an error state
 * carrying the throwable's message, or an empty message when there is none.
 */
package app.account.books

class ErrorStateUpdater(
    val owner: DefaultBooksRepository
) : Function1<Throwable, Unit> {
    override fun invoke(t: Throwable) {
        owner.featuredResult.let {
            owner.featuredResult = it.toError(
                t.message ?: "",
                false
            )
        }
    }
}
