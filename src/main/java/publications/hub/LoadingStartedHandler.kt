/*
 * Whatever Boolean it receives, sets the book-query and loading flags to true and then
 * reinitializes the owner.
 */
package publications.hub

class LoadingStartedHandler(
    private val owner: SearchViewModel,
    private val refreshing: Boolean,
) : (Boolean) -> Unit {
    override fun invoke(result: Boolean) {
        owner.hasBookQuery = true
        owner.isLoadingFlag.set(true)
        owner.initialize(refreshing)
    }
}
