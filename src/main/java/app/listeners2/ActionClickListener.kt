/*
 * Dispatches a view click to one of three targets chosen by kind. The target is cast to the type
 * that kind expects, so a target paired with the wrong kind throws ClassCastException when
 * clicked.
 */
package app.listeners2

import android.view.View
import app.bundles.payment.BundlePaymentOptionsFragment
import com.evsanor.pressreader.android.ImageGalleryFragment
import com.evsanor.pressreader.android.newspaperview.PageViewToolbar
import navigation.AppComponentProvider

class ActionClickListener(val target:Any, val kind:Int) : View.OnClickListener {
    override fun onClick(v: View) {
        when (kind) {
            0 -> {
                val newspaper = target as ImageGalleryFragment
                // Kind 0 passes 1 to navigate, while MultiClickListener kind 0 passes -1 to the
                // same method.
                newspaper.navigate(1)
            }
            1 -> {
                val newspaper = target as PageViewToolbar
                // The activity is resolved from the toolbar's context, and its back press is
                // triggered.
                AppComponentProvider.findActivity(newspaper.context).onBackPressed()
            }
            else -> {
                val newspaper = target as BundlePaymentOptionsFragment
                // Any kind other than 0 or 1 closes the fragment with result 0 and no data.
                newspaper.closeWithResult(0, null)
            }
        }
    }
}
