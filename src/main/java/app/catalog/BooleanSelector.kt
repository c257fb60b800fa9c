/*
 * Returns the Boolean half of a Pair<String, Boolean>; PairStringSelector returns the String half.
 */
package app.catalog

object BooleanSelector : (Any?) -> Any? {

    override fun invoke(input: Any?): Any {
        return run {
            val pair = input as Pair<String, Boolean>
            pair.second
        }
    }
}
