/*
 * Adapts a two-argument lambda to BiCallback, passing both nullable arguments straight through.
 */
package publications.hub

import callbacks.BiCallback

class Function2Consumer<T1, T2>(private val function: (T1?, T2?) -> Unit) : BiCallback<T1, T2> {
    override fun accept(p1: T1?, p2: T2?) {
        function(p1, p2)
    }
}
