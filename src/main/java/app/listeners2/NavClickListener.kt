/*
 * Handles navigation clicks for one of three targets chosen by kind. It can trigger a back press
 * from an ImageGalleryFragment's activity, post a Title toolbar action, or submit a
 * BundlePaymentOptionsFragment's view model.
 */
package app.listeners2

import android.view.View
import app.bundles.payment.BundlePaymentOptionsFragment
import com.evsanor.pressreader.android.ImageGalleryFragment
import com.evsanor.pressreader.android.newspaperview.PageViewToolbar
import events.ToolbarEvent

class NavClickListener(val target:Any, val kind:Int) : View.OnClickListener {
    override fun onClick(v: View) {
        when (kind) {
            0 -> {
                val newspaper = target as ImageGalleryFragment
                // requireActivity throws if the fragment is not attached to an activity when
                // clicked.
                newspaper.requireActivity().onBackPressed()
            }
            1 -> {
                val newspaper = target as PageViewToolbar
                // The Title action is posted with no view, unlike the Bookmarks action in
                // MultiClickListener.
                newspaper.postActionWithView(ToolbarEvent.ToolbarButton.Title, null)
            }
            else -> {
                val newspaper = target as BundlePaymentOptionsFragment
                newspaper.getViewModel().submit()
            }
        }
    }
}
