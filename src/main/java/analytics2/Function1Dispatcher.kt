/*
 * Adapts a one-argument function to Consumer, passing each status to it and ignoring the result.
 */
package analytics2

import callbacks.Consumer
import app.thumbnail.LibraryItemThumbnail

class Function1Dispatcher constructor(
      val function: Function1<*, *>, val j: Int
) : Consumer {
    /**
     * j values 0 to 3 and all other values take identical branches, so j does not change what
     * happens. Only the function's arity matters: it must take one argument, or the cast fails.
     */
    override fun accept(status: Any?) {
        when (j) {
            0 -> {
                (function as Function1<Any?, Any?>).invoke(status)
                return
            }

            1 -> {
                (function as Function1<Any?, Any?>).invoke(status)
                return
            }

            2 -> {
                (function as Function1<Any?, Any?>).invoke(status)
                return
            }

            3 -> {
                (function as Function1<Any?, Any?>).invoke(status)
                return
            }

            else -> {
                LibraryItemThumbnail.INITIAL_INDEX.let {
                    (function as Function1<Any?, Any?>).invoke(status)
                }
            }
        }
    }
}
