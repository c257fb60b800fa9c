/*
 * Turns each PaymentEffect from the bundle payment flow into an action on
 * BundlePaymentOptionsFragment. Finish closes the fragment with the effect's result code, and
 * screen effects go through the app navigator and the fragment's dialogRouter. Newspaper effects
 * and order starts need the fragment's base activity and are skipped without it. Order starts
 * share one progressController held on the fragment, and the two dialog effects are shown only
 * while the fragment is not finishing. Effect types and screens not matched here are ignored.
 */
package app.bundles.payment

import android.os.Bundle
import app.billing2.PaymentEffect
import app.billing2.PaymentEffectActions
import billing.openPaymentConfirmation
import com.evsanor.pressreader.android.newspaperview.ScreenUtils
import app.di.AppContainer
import dialogs.NetworkErrorDialog
import dialogs.ServiceSelectionDialog
import kotlin.jvm.functions.Function1

class PurchaseEventHandler(
    @JvmField val fragment: BundlePaymentOptionsFragment
) : Function1<PaymentEffect, Unit> {

    override fun invoke(event: PaymentEffect) {
        when(event) {
            is PaymentEffect.Finish -> {
                fragment.finishWithResult(event.resultCode, null)
            }
            is PaymentEffect.OpenPaymentConfirmation -> {
                event.openPaymentConfirmation(fragment.dialogRouter)
            }
            is PaymentEffect.OpenScreen -> {
                when (event.screen) {
                    PaymentEffect.PaymentScreen.RegisterAccount -> {
                        AppContainer.getInstance().navigator()
                            .openRegistration(
                                fragment.dialogRouter,
                                event.args,
                                event.resultCode
                            )
                    }
                    // Unlike registration, authorization also receives the fragment itself.
                    PaymentEffect.PaymentScreen.AuthorizeAccount -> {
                        AppContainer.getInstance().navigator()
                            .openAuthorization(
                                fragment.dialogRouter,
                                event.args,
                                event.resultCode,
                                fragment
                            )
                    }
                    PaymentEffect.PaymentScreen.Confirmation -> {
                        val navigator = AppContainer.getInstance().navigator()
                        val dialogRouter = fragment.dialogRouter
                        var args = event.args
                        val requestCode = event.resultCode
                        // A resultCode of -1 leaves args untouched. Any other code is stored under
                        // requestForResult, creating a Bundle if needed. For example, code 7 with
                        // null args gives a new Bundle holding requestForResult=7.
                        if (requestCode != -1) {
                            if (args == null) {
                                args = Bundle()
                            }
                            args.putInt("requestForResult", requestCode)
                        }
                        val confirmation = navigator.dialogFactory.createPremiumConfirmation(args)
                        // Tablets show the confirmation as a dialog in the dialogRouter's child
                        // fragment manager, while other devices open it as a fragment. With a null
                        // dialogRouter, nothing is shown.
                        if (ScreenUtils.isTablet()) {
                            dialogRouter?.childFragmentManager?.let {
                                confirmation.show(it, "PremiumConfirmationFragment")
                            }
                        } else {
                            dialogRouter?.openFragment(confirmation)
                        }
                    }
                    else -> {}
                }
            }
            is PaymentEffect.OpenAvailableNewspaper -> {
                fragment.activityAsBase?.let {
                    PaymentEffectActions.openNewspaper(event, it)
                }
            }
            is PaymentEffect.DownloadAvailableNewspaper -> {
                fragment.activityAsBase?.let {
                    PaymentEffectActions.downloadNewspaper(event, it)
                }
            }
            is PaymentEffect.StartOrder -> {
                // The controller is created once and kept on the fragment. Each StartOrder
                // replaces its resultListener before starting, so the latest order's OrderCallback
                // receives the result.
                fragment.activityAsBase?.let { activity ->
                    if (fragment.progressController == null) {
                        fragment.progressController = AppContainer.getInstance()
                            .createOrderController(activity)
                    }

                    fragment.progressController?.apply {
                        resultListener = OrderCallback(event, fragment)
                    }?.also {
                        PaymentEffectActions.startOrder(event, it)
                    }
                }
            }

            is PaymentEffect.SelectService -> {
                // Guarded by isFinishing, so this dialog is not shown on a fragment that is
                // closing. requireActivity would still throw if the fragment were detached.
                if (fragment.isFinishing.not()) {
                    ServiceSelectionDialog.show(
                        fragment.requireActivity(),
                        event.services,
                        ServiceSelectedCallback(event)
                    )
                }
            }

            is PaymentEffect.ShowNetworkError -> {
                // The same finishing guard applies to the network error dialog.
                if (fragment.isFinishing.not()) {
                    NetworkErrorDialog.show(
                        fragment.requireActivity(),
                        onPositive(fragment, event),
                        onNegative(fragment)
                    )
                }
            }

            else -> {}
        }
    }
}
