/*
 * Returns the String half of a Pair<String, Boolean>; BooleanSelector returns the Boolean half.
 */
package app.catalog

object PairStringSelector : (Any?) -> Any? {

    override fun invoke(input: Any?): Any {
        return run {
            val pair = input as Pair<String, Boolean>
            pair.first
        }
    }
}
