/*
 * App bar offset listener that slides the header's shifting view sideways in step with how far the
 * bar has collapsed.
 */
package app.orders

import android.view.View
import binding.OrderItemBinding
import com.google.android.material.appbar.AppBarLayout
import kotlin.math.abs

class ParallaxHeaderListener(
        val views: OrderItemBinding,
        val parallax: Float
) : AppBarLayout.OnOffsetChangedListener {

    override fun onOffsetChanged(layout: AppBarLayout, verticalOffset: Int) {
        val totalScrollRange = layout.totalScrollRange.toFloat()
        // A zero scroll range would divide by zero, and a hidden header is left alone.
        if (totalScrollRange != 0F && views.headerView.visibility == View.VISIBLE) {
            // Collapse fraction times parallax: offset -150 in a range of 300 with parallax 40
            // gives 20 px.
            views.shiftingView.translationX = abs(verticalOffset / totalScrollRange) * parallax
        }
    }

}
