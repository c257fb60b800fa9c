/*
 * Pads a view by the system bars' top and bottom insets, added to the padding it had when
 * applyInsets ran.
 */
package insets

import android.view.View
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat

/** Keeps a full-screen view's content clear of the system bars. */
object WindowInsetsHelper {
    @JvmStatic
    fun applyInsets(view: View) {
        // Captured once, so each inset pass gives the same result, e.g. 8 + 24 = 32 every time,
        // instead of adding the inset again.
        val top = view.paddingTop
        val bottom = view.paddingBottom
        ViewCompat.setOnApplyWindowInsetsListener(view) { v, insets ->
            val bars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            v.setPadding(v.paddingLeft, top + bars.top, v.paddingRight, bottom + bars.bottom)
            insets
        }
    }
}
