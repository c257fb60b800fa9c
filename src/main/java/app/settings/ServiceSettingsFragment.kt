package app.settings

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.ViewModelProvider
import app.databinding.ServiceBinding
import app.popup2.BaseBindingFragment
import app.ui2.ServiceChoiceClickListener
import com.evsanor.kwongwah.android.R

/**
 * The service settings screen: one row shows the chosen service, and tapping it offers the
 * registered services to choose from ([ServiceChoiceClickListener] stores the choice).
 */
class ServiceSettingsFragment : BaseBindingFragment<ServiceBinding>() {

    private val model: ServiceSettingsViewModel by lazy {
        ViewModelProvider(this)[ServiceSettingsViewModel::class.java]
    }

    fun getViewModel(): ServiceSettingsViewModel = model

    /** The binding between onCreateView and onDestroyView; throws outside that span. */
    fun getBinding(): ServiceBinding = requireBinding()

    override fun getBindingInflater(): (LayoutInflater, ViewGroup?, Boolean) -> ServiceBinding =
        ServiceBinding::inflate

    override fun ServiceBinding.onViewCreated() {
        content.serviceRow.setTitle(getString(R.string.settings_service_title))
        content.serviceRow.setDescription(model.serviceName())
        content.serviceRow.clickAction = { showServiceChoices() }
    }

    private fun showServiceChoices() {
        val items = model.serviceNames().toTypedArray()
        if (items.isEmpty()) {
            return
        }
        AlertDialog.Builder(requireContext())
            .setTitle(R.string.settings_service_choose)
            .setSingleChoiceItems(items, items.indexOf(model.serviceName()), ServiceChoiceClickListener(items, this, 1))
            .show()
    }
}
