/*
 * Runnable that performs one deferred UI step on its stored target, chosen by kind: show a page
 * slider, finish a radio fragment, or dismiss a bottom sheet.
 */
package app.pageslider

import app.radio.RadioFragment
import app.sheets.BottomSheet
import com.evsanor.pressreader.android.pageslider.PageSliderView

class DeferredAction(val target: Any, val kind: Int) : Runnable {
    override fun run() {
        // Any kind other than 0 or 1 takes the bottom sheet path, and a target of the wrong type
        // throws ClassCastException.
        when (kind) {
            0 -> {
                val view = target as PageSliderView
                view.show()
            }
            1 -> {
                val frag = target as RadioFragment
                frag.finish()
            }
            else -> (target as BottomSheet).dismiss()
        }
    }
}
