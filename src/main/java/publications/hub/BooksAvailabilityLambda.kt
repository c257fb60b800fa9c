package publications.hub

/**
 * Each availability flag becomes a BooksAvailableRunnable that carries the owner and the flag.
 */
class BooksAvailabilityLambda(private val owner: PublicationsHubViewModel) : Function1<Boolean, xt.b_2> {
    override fun invoke(isBooksAvailable: Boolean): xt.b_2 {
        return xt.b_2.m(BooksAvailableRunnable(owner, isBooksAvailable))
    }
}
