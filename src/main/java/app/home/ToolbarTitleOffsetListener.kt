/*
 * Scales and slides the toolbar title as the app bar collapses, using the fragment's title size
 * bounds and the horizontal offset it is given.
 */
package app.home

import android.widget.TextView
import com.google.android.material.appbar.AppBarLayout
import com.evsanor.kwongwah.android.R

class ToolbarTitleOffsetListener(
    private val fragment: BaseHomeFragment,
    private val titleOffset: Float
) : AppBarLayout.OnOffsetChangedListener {
  override fun onOffsetChanged(appBarLayout: AppBarLayout, verticalOffset: Int) {
    // A zero scroll range gives fraction 0 and avoids dividing by zero.
    val totalScrollRange: Int = appBarLayout.totalScrollRange
    // Collapse fraction: 0 when expanded, 1 when fully collapsed.
    val fraction: Float =
        if (totalScrollRange != 0) Math.abs(verticalOffset.toFloat() / totalScrollRange) else 0.0F
    val title: TextView = appBarLayout.findViewById<TextView>(R.id.toolbar_title)!!
    if (title.visibility == 0) {
      val minSize: Float = fragment.minTitleTextSize
      // Unit 0 is pixels. The size runs linearly from max at fraction 0 to min at fraction 1. For
      // example, max 20, min 12 and fraction 0.5 give 16.
      title.setTextSize(0, (fragment.maxTitleTextSize - minSize) * (1 - fraction) + minSize)
    }
    // The title slides only on a no-feed home, and reaches titleOffset when the bar is fully
    // collapsed.
    if (fragment.isNoFeedRequested) {
      title.translationX = fraction * titleOffset
    }
  }
}
