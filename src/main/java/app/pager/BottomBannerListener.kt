package app.pager

import android.view.View
import com.evsanor.kwongwah.android.R

/** Takes the hub's bottom banner holder out of the layout while its banner has no height. */
class BottomBannerListener(private val view: View) : (Int, Int) -> Unit {
    override fun invoke(width: Int, height: Int) {
        view.findViewById<View>(R.id.banner_holder_bottom)?.visibility = if (height > 0) View.VISIBLE else View.GONE
    }
}
