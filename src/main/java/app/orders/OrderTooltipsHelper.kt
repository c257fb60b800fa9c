/*
 * Tooltip helper for the order screen: it fills in two tooltip views inside the given view, picks
 * each one's visibility from the list of tip keys, and places the autodelivery tip against the
 * fragment's autodelivery switch. On dismissal it saves the tips through user settings with one
 * extra key.
 */
package app.orders

import android.app.Activity
import android.graphics.Rect
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import com.evsanor.kwongwah.android.R
import com.evsanor.pressreader.android.newspaperview.ScreenUtils
import com.evsanor.pressreader.android.tooltips.ToolTipView
import com.evsanor.pressreader.android.ui.OrderFragment
import tips.TipsHelper
import util.ViewBoundsUtil

class OrderTooltipsHelper(activity: Activity?, val owner: OrderFragment, root: View?) : TipsHelper(activity, root) {
    override fun showTips(view: View, tips: MutableList<String>) {
        // The top offset sits just under the action bar: the bar's default height less 5 dp.
        val rootMarginTop = (owner.resources.getDimensionPixelOffset(R.dimen.abc_action_bar_default_height_material) - 5 * ScreenUtils.density).toInt()

        val tipsFavorites = view.findViewById<ToolTipView>(com.evsanor.kwongwah.android.R.id.tipsFavorites)
        tipsFavorites.textView.setText(com.evsanor.kwongwah.android.R.string.tips_order_favorites_appear_first)
        // The favourites tip shows only when order_favorites_invisibility is in the list and the
        // order state has favourites; without that key it is always hidden.
        tipsFavorites.visibility = if ((if (tips.contains("order_favorites_invisibility")) !owner.orderState().hasFavorites() else true)) View.GONE else View.VISIBLE
        tipsFavorites.setArrowVisibility(false, true, false, false)
        (tipsFavorites.topArrow.layoutParams as LinearLayout.LayoutParams).gravity = Gravity.RIGHT
        (tipsFavorites.layoutParams as RelativeLayout.LayoutParams).topMargin = rootMarginTop

        val tipsAutodelivery = view.findViewById<ToolTipView>(com.evsanor.kwongwah.android.R.id.tipsAutodelivery)
        tipsAutodelivery.textView.setText(com.evsanor.kwongwah.android.R.string.tips_order_autodelivery_download_when_available)
        // This tip, unlike the favourites one, shows only when its key is present.
        tipsAutodelivery.visibility = if (tips.contains("order_autodelivery_invisibility")) View.VISIBLE else View.GONE
        val showFrame = Rect()
        val anchorFrame = Rect()

        // With no switch, both frames stay at zero size.
        owner.autoDeliverySwitch?.also {
            ViewBoundsUtil.getBounds(it, showFrame, anchorFrame)
        }

        if (!ScreenUtils.isLargeScreen()) {
            // On small screens the text is capped at 90% of the show frame's width and three
            // lines, e.g. a 400 px frame gives 360 px.
            tipsAutodelivery.textView.width = (showFrame.width() * 0.9f).toInt()
            tipsAutodelivery.textView.maxLines = 3
        }
        // An empty list is passed, with two alignments to try against the anchor frame.
        tipsAutodelivery.show(ArrayList(), showFrame, anchorFrame, arrayOf(ToolTipView.Alignment.Right, ToolTipView.Alignment.BottomEnd))
    }

    override fun saveDismissedTips(tips: MutableList<String>) {
        // The key order_autodelivery_invisibility is passed along with the dismissed tips.
        owner.userSettings.saveTips(tips, arrayOf("order_autodelivery_invisibility"))
    }
}
