/*
 * Wraps a two-argument lambda as a Comparator by forwarding each compare call to it.
 */
package app.catalog2

class FunctionComparator<T>(val function: (first: T, second: T) -> Int) : Comparator<T> {
    override fun compare(first: T, second: T): Int = function(first, second)
}
