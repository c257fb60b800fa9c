/*
 * Routes a click, chosen by func. Value 0 posts a More action with the clicked view. Value 1 asks
 * the payment view model to navigate to account authorization. Value 2 forwards the click to a
 * TextView. Any other value passes the click to a download view's controller.
 */
package com.evsanor.pressreader.android.newspaperview

import android.os.Bundle
import android.view.View
import android.widget.TextView
import app.billing2.PaymentEffect
import com.evsanor.pressreader.android.v2.thumbnail.view.DownloadProgressView
import common.AppComponentProvider
import app.bundles.payment.BundlePaymentOptionsFragment
import toolbar.ToolbarEvent.ToolbarButton

class PageViewClickListener(val instance: Any, val func: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (func) {
            0 -> (instance as PageViewToolbar).postActionWithView(ToolbarButton.More, v)
            1 -> {
                val viewModel = (instance as BundlePaymentOptionsFragment).paymentViewModel
                val bundle = Bundle()
                // The flag in this bundle goes along with the navigation effect, which also
                // carries the integer 2002.
                bundle.putBoolean("return_to_payment", true)
                viewModel.sendEffect(PaymentEffect.Navigate(PaymentEffect.Destination.AuthorizeAccount, bundle, 2002))
            }
            2 -> (instance as TextView).callOnClick()
            else -> {
                val downloadView = instance as DownloadProgressView
                val controller = downloadView.controller
                if (controller != null) {
                    // The clicked view must be non-null in this branch, or the !! throws.
                    val clickedView = v!!
                    val activity = AppComponentProvider.findActivity(downloadView.context)
                    if (activity != null) {
                        // A missing controller, activity or current item makes the click do
                        // nothing.
                        val item = controller.state.current()
                        if (item != null) {
                            controller.onClick(activity, clickedView, item)
                        }
                    }
                }
            }
        }
    }
}
