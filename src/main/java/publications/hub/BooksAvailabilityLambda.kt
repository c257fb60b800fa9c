/*
 * Defers handing the books-availability flag and view model to BooksAvailableRunnable until the
 * returned Completable runs.
 */
package publications.hub

import io.reactivex.Completable

class BooksAvailabilityLambda(private val owner: PublicationsHubViewModel) : Function1<Boolean, Completable> {
    override fun invoke(isBooksAvailable: Boolean): Completable {
        return Completable.fromAction(BooksAvailableRunnable(owner, isBooksAvailable))
    }
}
