package ui

import android.view.View

/** Tells a listener the size of a view each time it changes (width, height in pixels). */
object ViewSizeHelper {
    @JvmStatic
    fun observe(view: View, listener: (Int, Int) -> Unit) {
        view.addOnLayoutChangeListener { _, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom ->
            if (right - left != oldRight - oldLeft || bottom - top != oldBottom - oldTop) {
                listener(right - left, bottom - top)
            }
        }
    }
}
