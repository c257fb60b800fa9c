/*
 * Measurement callback for an order item's image: once the image height is known, it sets the top
 * margins of the image and its placeholder, centring both in the container when the fragment asks
 * for it, then shows the logo loader.
 */
package app.orders

import android.view.View
import android.view.ViewGroup
import binding.OrderItemBinding
import com.evsanor.pressreader.android.newspaperview.ScreenUtils
import com.evsanor.pressreader.android.ui.OrderFragment
import com.evsanor.pressreader.android.view.OrderImageView

class OrderImageLayoutListener(
        val owner: OrderFragment,
        val views: OrderItemBinding
) : OrderImageView.OnMeasuredListener {
    override fun onSizeMeasured(view: OrderImageView) {
        if (owner.adjustImageMargin && views.imageContainer != null) {
            var m1 = 0
            var m2 = 0
            val imageHeight = view.measuredHeight
            var availableHeight = views.imageContainer.measuredHeight
            // A fixed 40 dp band is taken off the container height before centring.
            availableHeight -= (40 * ScreenUtils.density).toInt()
            // When centring is off, both margins stay 0.
            if (owner.centerImage) {
                // Centre the image vertically in the space left
                val marginPx = (availableHeight - imageHeight) / 2f
                // The margin is clamped at zero: at density 1, a 500 px container leaves 460, so a
                // 300 px image gets (460 - 300) / 2 = 80 px, while a 600 px image gets -70,
                // clamped to 0.
                m1 = Math.max(0f, marginPx).toInt()
                m2 = m1
            }
            val imageLayoutParams = view.layoutParams as ViewGroup.MarginLayoutParams
            imageLayoutParams.topMargin = m2
            val placeholderLayoutParams = views.placeholder.layoutParams as ViewGroup.MarginLayoutParams
            placeholderLayoutParams.topMargin = m1
            // The new margins take effect only after another layout pass.
            view.requestLayout()
        }

        views.logoLoader?.apply {
            setLogoProgressVisibility(View.VISIBLE)
            // The logo shows only once the thumbnail has loaded; INVISIBLE keeps its space in the
            // layout.
            setLogoVisibility(if (views.thumbnail.isLoaded()) View.VISIBLE else View.INVISIBLE)
        }

    }

}
