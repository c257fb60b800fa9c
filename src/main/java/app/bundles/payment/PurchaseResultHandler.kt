package app.bundles.payment

import android.app.ProgressDialog
import android.widget.Toast
import app.billing2.PaymentEffect
import app.billing2.PaymentEffectActions
import com.evsanor.kwongwah.android.R
import app.di.AppContainer
import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.Ref
import state.LoadingRetryListener
import state.ResultSuccess

/**
 * The dialog lives in a shared ref, so one shown on a loading state can be dismissed by a later
 * error or success.
 */
class PurchaseResultHandler(
    @JvmField val progressDialog: Ref.ObjectRef<ProgressDialog>,
    @JvmField val fragment: BundlePaymentOptionsFragment
) : Function1<Any?, Unit> {

    override fun invoke(state: Any?) {
        when (state) {
            is LoadingRetryListener -> {
                progressDialog.element?.dismiss()
                progressDialog.element = ProgressDialog.show(
                    fragment.activity,
                    "",
                    AppContainer.getInstance().context.getText(R.string.dlg_processing)
                )
            }
            is Throwable -> {
                // Null-safe: if no loading state came first, there is nothing to dismiss.
                progressDialog.element?.dismiss()
                fragment.finish()
                Toast.makeText(fragment.activity, state.message, Toast.LENGTH_SHORT).show()
            }
            is ResultSuccess<*> -> {
                // Cancel shows the nothing-to-restore toast. Every success, whatever its effect,
                // then dismisses the dialog and finishes.
                when (val success = state.value) {
                    is PaymentEffect.Cancel -> {
                        Toast.makeText(fragment.activity, R.string.restore_purchases_nothing_to_restore, Toast.LENGTH_SHORT).show()
                    }

                    is PaymentEffect.OpenAvailableNewspaper -> {
                        fragment.activityAsBase?.let {
                            PaymentEffectActions.openNewspaper(success, it)
                        }
                    }

                    is PaymentEffect.DownloadAvailableNewspaper -> {
                        fragment.activityAsBase?.let {
                            PaymentEffectActions.downloadNewspaper(success, it)
                        }
                    }

                    else -> {}
                }
                progressDialog.element?.dismiss()
                fragment.finish()
            }
        }
    }
}
