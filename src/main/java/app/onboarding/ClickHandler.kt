/*
 * Routes one click to one of three behaviours picked by the integer mode fixed at construction,
 * casting the owner to the fragment type that behaviour needs, so a mode paired with the wrong
 * owner fails with a ClassCastException. Mode 0 lets the onboarding fragment's listener handle the
 * choice or else opens the publications chooser. Mode 1 opens the reader when the subscription is
 * active, or else offers subscription options built from the catalog's bundles. Every other mode
 * value is treated as an order label click.
 */
package app.onboarding

import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import app.di.AppContainer
import app.pager.PublicationDetailsFragment
import app.popup2.AlertUtilsKt
import app.ui2.ResourceStates
import com.evsanor.pressreader.android.core.GetIssuesResponse
import com.evsanor.pressreader.android.iap.IapProduct
import com.evsanor.pressreader.android.mylibrary.NewspaperInfo
import com.evsanor.pressreader.android.ui.OrderAction
import com.evsanor.pressreader.android.ui.OrderFragment

class ClickHandler(
    val owner: AlertUtilsKt, val mode: Int
) : View.OnClickListener {

    override fun onClick(v: View) {
        when (mode) {
            ON_BOARDING_CHOOSE_CLICK -> {
                val fragment = owner as OnboardingFragment
                // When a listener is set, onChoose() returns Unit rather than null, so the run
                // block only executes when the listener is null.
                fragment.listener?.onChoose() ?: run {
                    // The onboarding fragment is set as the chooser's target fragment.
                    AppContainer.getInstance().navigationController().openPublicationsChooser(
                            fragment.dialogRouter,
                            Bundle(),
                            -1
                    ).targetBaseFragment = fragment
                }
            }
            PUBLICATION_SUBSCRIPTION_CLICK -> {
                val fragment = owner as PublicationDetailsFragment
                if (fragment.settings.subscription.isActive) {
                    val np = NewspaperInfo()
                    np.cid = fragment.viewModel.cid
                    fragment.openReader(np, false, true, true)
                } else {
                    AppContainer.getInstance().navigationController().openSubscriptionOptions(
                            fragment.dialogRouter,
                            bundleOf(
                                    "get_issues_result" to GetIssuesResponse().apply {
                                        // offer the bundles that can be bought or that contain this publication
                                        setProducts(fragment.viewModel.cid?.let { cid ->
                                            val cids = listOf(cid)
                                            // Both halves of the test are always evaluated because
                                            // and/or are not short-circuit. For example, a bundle
                                            // with a null productId that contains this cid is
                                            // still kept. If the cid or the catalog data is null,
                                            // the products are set to null.
                                            ResourceStates.getData(fragment.viewModel.catalog.bundles.current())
                                                ?.filter { bundle ->
                                                    ((bundle.productId != null) and bundle.isPurchasable()) or
                                                            bundle.containsAnyCid(*cids.toTypedArray())
                                                }
                                        }?.map { bundle ->
                                            IapProduct(
                                                    bundle.bundleId,
                                                    bundle.productId,
                                                    bundle.title,
                                                    bundle.isSubscription,
                                                    productHistory = bundle.isPurchased,
                                                    logo = bundle.expirationDate)
                                        }
                                        )
                                    }
                            )
                    )

                    // Logged only on the inactive path, after the options screen is requested.
                    AppContainer.getInstance().analytics.logEvent("subscribe_to_read")
                }
            }
            // OrderFragment label click
            else                         -> {
                val fragment = owner as OrderFragment
                // If the label's tag is missing or is not a String, an empty string is passed.
                fragment.handleAction(OrderAction.LabelClick(fragment.buyNowLabel?.tag as? String ?: ""))
            }
        }
    }

    companion object {
        /**
         * OnboardingFragment passes the literal 0, so it must stay equal to this value.
         */
        private const val ON_BOARDING_CHOOSE_CLICK = 0
        private const val PUBLICATION_SUBSCRIPTION_CLICK = 1
    }
}
