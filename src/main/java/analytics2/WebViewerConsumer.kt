/*
 * Passes each emitted value to the wrapped function, except type 3, which hands both the function
 * and the value to KyMWebViewerLayout.open.
 */
package analytics2

import io.reactivex.functions.Consumer
import com.evsanor.pressreader.android.oem.fragment.kym.KyMWebViewerLayout

class WebViewerConsumer(private val action: Function1<Any?, Any?>, private val type: Int) :
    Consumer<Any> {
    override fun accept(t: Any) {
        when (type) {
            0 -> action(t)
            1 -> action(t)
            2 -> action(t)
            3 -> KyMWebViewerLayout.open(action, t)
            else -> action(t)
        }
    }
}
