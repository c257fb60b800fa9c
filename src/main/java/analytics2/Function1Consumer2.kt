/*
 * Adapts a one-argument function to Consumer by passing each accepted value to it and discarding
 * the result.
 */
package analytics2

import callbacks.Consumer
import app.thumbnail.LibraryItemThumbnail

class Function1Consumer2 constructor(
      val function: Function1<*,*>, val j: Int
) : Consumer {
    /**
     * Every value of j, including those outside 0 and 1, leads to the same call. A function of any
     * other arity fails the cast with ClassCastException.
     */
    override fun accept(hotspotAndStatus: Any?) {
        when(j) {
            0 -> {
                (function as Function1<Any?,Any?>)
                function.invoke(hotspotAndStatus)
                return
            }
            1 -> {
                (function as Function1<Any?,Any?>)
                function.invoke(hotspotAndStatus)
                return
            }
            else -> {
                LibraryItemThumbnail.INITIAL_INDEX
                function as Function1<Any?,Any?>
                function.invoke(hotspotAndStatus)
                return
            }
        }
    }
}
