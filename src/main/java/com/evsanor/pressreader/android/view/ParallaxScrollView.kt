package com.evsanor.pressreader.android.view

import android.content.Context
import android.util.AttributeSet
import androidx.core.widget.NestedScrollView

/**
 * NestedScrollView that reports each vertical scroll change to a single optional listener.
 */
class ParallaxScrollView : NestedScrollView {

    /**
     * JvmOverloads generates the one-, two- and three-argument constructors. XML inflation needs
     * the two-argument one.
     */
    @JvmOverloads
    constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
    ) : super(context, attrs, defStyleAttr)

    var listener: ScrollListener? = null

    override fun onScrollChanged(l: Int, scrollY: Int, oldl: Int, oldScrollY: Int) {
        // The base class runs first so its own scroll handling is done before the listener sees
        // the new position.
        super.onScrollChanged(l, scrollY, oldl, oldScrollY)
        listener?.let {
            with(it) {
                // Positive when scrolling down, negative when scrolling up. For example, 120 - 100
                // = 20. Horizontal values are not reported.
                val scrollDiff = scrollY - oldScrollY
                onScrolled(
                    this@ParallaxScrollView,
                    scrollY,
                    scrollDiff
                )
            }
        }
    }

    /**
     * Interface definition for a callback to be invoked when a scroll event occurs.
     */
    interface ScrollListener {

        /**
         * Callback method to be invoked when a ScrollView's
         * scroll position has been changed.
         *
         * This callback will be invoked only when scroll listener is attached
         * via [ParallaxScrollView.setListener]
         *
         * @param scrollView   The ScrollView whose scroll position changed.
         * @param currentY    Current vertical scroll origin.
         * @param dy    The difference between previous Y axis scroll position and current.
         */
        fun onScrolled(
            scrollView: ParallaxScrollView,
            currentY: Int,
            dy: Int
        )
    }
}
