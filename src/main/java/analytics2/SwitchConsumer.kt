/*
 * Chooses a behaviour by j: 0 and 1 treat target as a one-argument function and pass it the
 * accepted value.
 */
package analytics2

import callbacks.Consumer
import hotzone.HotzoneController

class SwitchConsumer constructor(
    val target: Any?, val j: Int
) : Consumer {
    override fun accept(hotspotAndStatus: Any?) {
        // Any other j treats target as a hotzone.HotzoneController and calls refresh(), ignoring
        // the accepted value. A target of the wrong type throws ClassCastException in any branch.
        when (j) {
            0 -> {
                target as Function1<*, *>
                (target as Function1<Any?, Any?>).invoke(hotspotAndStatus as Any?)
            }

            1 -> {
                target as Function1<*, *>
                (target as Function1<Any?, Any?>).invoke(hotspotAndStatus as Any?)
            }

            else -> {
                (target as HotzoneController).refresh()
            }
        }
    }
}
