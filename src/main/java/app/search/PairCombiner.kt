package app.search

/**
 * Combines two values into a Pair (the combiner of CatalogFetchFunction's zip).
 */
object PairCombiner {
    fun <A, B> invoke(first: A, second: B): Pair<A, B> = Pair(first, second)
}
