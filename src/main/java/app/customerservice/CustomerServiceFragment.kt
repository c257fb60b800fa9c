/*
 * The contact settings are read once when the fragment is built. initViews then fills the phone
 * and email rows, and hooks the toolbar, email and phone clicks to listener classes with kind 0.
 * newInstance stores the toolbar flag in the arguments bundle, which initViews reads back.
 */
package app.customerservice

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import base.BaseBindingFragment
import com.evsanor.kwongwah.android.R
import com.evsanor.pressreader.android.accounts.databinding.PrCustomerServiceBinding
import config.AppConfiguration
import app.di.AppContainer

/**
 * Shows the customer service e-mail address and phone number from the app configuration.
 */
class CustomerServiceFragment : BaseBindingFragment<PrCustomerServiceBinding>() {

    /**
     * Set in the init block, so AppContainer must be ready before the fragment is built, including
     * when the framework re-creates it.
     */
    @JvmField
    val contactSettings: AppConfiguration.ContactSettings

    override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> PrCustomerServiceBinding
        get() = PrCustomerServiceBinding::inflate

    init {
        val appContainer = AppContainer.getInstance()
        contactSettings = appContainer.appConfiguration.contactSettings
    }

    override fun PrCustomerServiceBinding.initViews() {
        // Missing arguments or a missing key both fall back to showing the toolbar.
        binding.toolbar.visibility =
            if (arguments?.getBoolean(ARG_HIDE_TOOLBAR, false) ?: false) View.GONE else View.VISIBLE
        // Kind 0 makes the listener call handleBack on the router fragment.
        toolbar.setNavigationOnClickListener(ToolbarClickListener(this@CustomerServiceFragment, 0))

        val phone = contactSettings.phone
        // A null or empty value hides the row instead of showing a blank entry.
        if (phone.isNullOrEmpty()) {
            customerServicePhone.isVisible = false
        } else {
            customerServicePhone.text = phone
        }

        val email = contactSettings.email
        if (email.isNullOrEmpty()) {
            customerServiceEmail.isVisible = false
        } else {
            customerServiceEmail.text = email
        }

        // The listener reads the address from the view's text at click time, so it uses whatever
        // was set above.
        customerServiceEmail.setOnClickListener(EmailClickListener(this, this@CustomerServiceFragment, 0))

        customerServicePhone.run {
            isVisible = getString(R.string.pref_feedback_phone_number).isNotEmpty()
            setOnClickListener(PhoneClickListener(this@initViews, this@CustomerServiceFragment, 0))
        }
    }

    override fun getTitle(): String {
        return getString(R.string.customer_service)
    }

    companion object {

        private const val ARG_HIDE_TOOLBAR = "hideToolbar"

        /**
         * Use this instead of the constructor, so the flag lives in the arguments bundle and
         * survives re-creation.
         */
        fun newInstance(hideToolbar: Boolean): CustomerServiceFragment {
            return CustomerServiceFragment().apply {
                arguments = bundleOf(ARG_HIDE_TOOLBAR to hideToolbar)
            }
        }
    }
}
