/*
 * Adapts a one-argument function into a reactive Consumer: every kind forwards the received value
 * unchanged to the handler, and kind 2 first reads a static value from DownloadedView.
 */
package analytics2

import com.evsanor.pressreader.android.oem.publications.view.DownloadedView
import reactive.Consumer

class Function1Consumer(val handler: Function1<Any?, *>, val kind: Int) : Consumer {
    override fun accept(o: Any?) {
        when (kind) {
            0 -> {
                handler.invoke(o)
            }
            1 -> {
                handler.invoke(o)
            }
            2 -> {
                val defaultValue = DownloadedView.defaultValue
                handler.invoke(o)
            }
            else -> {
                handler.invoke(o)
            }
        }
    }
}
