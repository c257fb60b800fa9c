/*
 * Inflates a layout chosen by the caller through the "layoutId" argument. When that layout
 * contains all four expected views, it shrinks one of them on large screens and hands the other
 * three to a pre-draw listener.
 */
package app.fragment.order

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.popup2.AlertUtilsKt
import com.evsanor.kwongwah.android.R
import com.evsanor.pressreader.android.newspaperview.ScreenUtils

class LogoFragment : AlertUtilsKt() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(args.getInt("layoutId"), container, false)
        val image = view.findViewById<View>(R.id.powered_by_pressreader)
        val logo1 = view.findViewById<View>(R.id.logo)
        val logo2 = view.findViewById<View>(R.id.logo2)
        val background = view.findViewById<View>(R.id.gradient_background)
        // All four views must be present; a layout missing any of them is returned as inflated,
        // with no scaling and no listener.
        if (image != null && logo1 != null && logo2 != null && background != null) {
            if (ScreenUtils.isLargeScreen()) {
                image.scaleX = 0.9f
                image.scaleY = 0.9f
            }
            view.viewTreeObserver.addOnPreDrawListener(LogoPreDrawListener(background, logo1, logo2))
        }
        return view
    }

    companion object
}
