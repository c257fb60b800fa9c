/*
 * Pairs the supplements list with the regional list, in that order, without changing either.
 */
package publications.hub

object SupplementsRegionalPairing : (List<*>, List<*>) -> Pair<List<*>, List<*>> {
    override fun invoke(supplements: List<*>, regional: List<*>): Pair<List<*>, List<*>> {
        return supplements to regional
    }
}
