/*
 * One click listener type shared by two screens. The kind picks the behaviour and decides how
 * target and extra are cast.
 */
package app.customerservice

import android.content.Intent
import android.net.Uri
import android.view.View
import com.evsanor.pressreader.android.accounts.databinding.PrCustomerServiceBinding
import com.evsanor.pressreader.android.core.catalog.bundles.Bundle
import app.paymentoptions.ui.PaymentOptionsCellBinder
import timber.log.Timber

/**
 * Click listener whose action depends on [kind]:
 * 0 opens the mail app for the customer service address, any other value selects a bundle.
 */
class EmailClickListener(
    @JvmField val target: Any,
    @JvmField val extra: Any,
    @JvmField val kind: Int,
) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (kind) {
            0 -> {
                // For kind 0, target must be the customer service binding and extra its fragment;
                // any other types throw ClassCastException.
                val binding = target as PrCustomerServiceBinding
                val fragment = extra as CustomerServiceFragment
                val intent = Intent(
                    Intent.ACTION_SENDTO,
                    Uri.fromParts("mailto", binding.customerServiceEmail.text.toString(), null)
                )
                // If starting fails, for example because no app handles mailto, the error is
                // logged at debug level instead of crashing. A fragment with no activity skips the
                // call.
                try {
                    fragment.activity?.startActivity(intent)
                } catch (e: Exception) {
                    Timber.d(e)
                }
            }
            else -> (target as PaymentOptionsCellBinder)
                .purchaseCallbacks?.onBundleSelected(extra as Bundle)
        }
    }
}
