/*
 * Reacts to each loaded resource of product options for the bundle payment screen. An empty
 * non-null list shows an account status dialog and then closes the fragment with result 0. The
 * dialog's buttons depend on app configuration and on sign-in state. Any other resource, including
 * one with null data, is bound to the fragment's recycler view through a reused or newly built
 * PaymentOptionsAdapter, and to its loading status view.
 */
package app.bundles.payment

import androidx.appcompat.app.AlertDialog
import app.paymentoptions.ui.PaymentOptionsAdapter
import app.paymentoptions.ui.PaymentOptionsCellBinder
import auth.SignInClickListener
import base.SignUpClickListener
import com.evsanor.kwongwah.android.R
import app.bookstore.CommentsDismissListener
import app.di.AppContainer
import kotlin.jvm.functions.Function1
import app.ui2.Resource
import widgets.LoadingStatusBinder

class BundleListResultHandler(@JvmField val fragment: BundlePaymentOptionsFragment) :
    Function1<Resource<List<ProductOptionViewModel>?>?, Unit> {

    override fun invoke(result: Resource<List<ProductOptionViewModel>?>?) {
        // A null resource is ignored, so nothing is bound and the screen stays open.
        if (result == null) return

        // Only a non-null empty list takes this branch. Null data compares as null rather than
        // true, so it falls to the binding branch with a null model.
        if (result.data?.isEmpty() == true) {
            // Nothing to offer: show the account status and close the screen.
            val context = fragment.requireContext()

            val msg = fragment.getString(
                R.string.smart_edition_name
            ).let {
                String.format(
                    fragment.getString(R.string.authorization_text),
                    it
                )
            }

            val dialog = AlertDialog.Builder(
                fragment.requireActivity(),
                R.style.Theme_Pressreader_Info_Dialog_Alert
            )
                .setTitle(fragment.getString(R.string.account_status))
                .setMessage(msg)
                .setCancelable(true)
                .setOnCancelListener(AccountStatusCancelListener.INSTANCE)

            // Buttons are chosen in order. Hidden authorization, or an authorized current service,
            // gets only a cancel button. Otherwise sign-in and sign-up are offered where enabled.
            // For example, sign-in enabled with sign-up hidden yields just the positive sign-in
            // button.
            if (!AppContainer.getInstance().appConfiguration().account.authorizationHidden) {
                val service = AppContainer.getInstance().getServiceManager().getCurrentService()
                if (!(service != null && service.isAuthorized())) {
                    val isSignInEnabled = AppContainer.getInstance().appConfiguration().signIn.enabled
                    val isSignUpEnabled = AppContainer.getInstance().appConfiguration().signUp.hidden.not()

                    if (isSignInEnabled || isSignUpEnabled) {
                        if (isSignInEnabled) {
                            dialog.setPositiveButton(R.string.sing_in, SignInClickListener(context, 1))
                        }

                        if (isSignUpEnabled) {
                            dialog.setNegativeButton(R.string.sign_up, SignUpClickListener(context, 2))
                        }
                    } else {
                        // Neither sign-in nor sign-up is available, so cancel is the only button.
                        dialog.setNegativeButton(R.string.btn_cancel, CommentsDismissListener.INSTANCE)
                    }
                } else {
                    dialog.setNegativeButton(R.string.btn_cancel, AccountStatusDismissListener.INSTANCE)
                }
            } else {
                dialog.setNegativeButton(R.string.btn_cancel, AccountStatusDismissListener.INSTANCE)
            }
            dialog.create().show()

            // The fragment is finished right after the dialog is shown, without waiting for a
            // button press.
            fragment.finishWithResult(0, null)
        } else {
            val model = result.data
            // An existing PaymentOptionsAdapter is reused, so only the new data is submitted.
            // Otherwise one is built with a single StoreActionHandler wired as both the purchase
            // callbacks and the cell callbacks. If the recycler view is null, no list is bound.
            fragment.recyclerView?.let { recyclerView ->
                recyclerView.adapter.let {
                    if (it is PaymentOptionsAdapter) it else null
                }.let { paymentAdapter ->
                    if (paymentAdapter == null) {
                        PaymentOptionsAdapter(
                            PaymentOptionsCellBinder(
                                fragment.router.storefrontData
                                    .value
                                    .orEmpty()
                            ).apply {
                                val handler = StoreActionHandler(fragment)
                                purchaseCallbacks = handler
                                cellDelegate.callbacks = handler
                            }
                        ).apply { setDataAndSubmitChanges(model) }
                            .also { recyclerView.adapter = it }
                    } else {
                        paymentAdapter.setDataAndSubmitChanges(model)
                    }
                }
            }

            // The loading status is bound even when no recycler view exists, with the
            // bundle_empty_result string passed as its message argument.
            fragment.loadingStatusView?.let {
                LoadingStatusBinder.bind(
                    result,
                    it,
                    null,
                    fragment.getString(R.string.bundle_empty_result)
                )
            }
        }
    }
}
