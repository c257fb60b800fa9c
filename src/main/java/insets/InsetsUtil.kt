package insets

import android.view.View
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat

object InsetsUtil {
    /**
     * Pads the view's bottom by the system navigation bar inset, on top of its own bottom padding,
     * so its content stays above the bar.
     */
    @JvmStatic
    fun applyBottomInset(view: View?) {
        if (view == null) return
        val basePadding = view.paddingBottom
        ViewCompat.setOnApplyWindowInsetsListener(view) { v, insets ->
            val bottom = insets.getInsets(WindowInsetsCompat.Type.systemBars()).bottom
            v.setPadding(v.paddingLeft, v.paddingTop, v.paddingRight, basePadding + bottom)
            insets
        }
        ViewCompat.requestApplyInsets(view)
    }
}
