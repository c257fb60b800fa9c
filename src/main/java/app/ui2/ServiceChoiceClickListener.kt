/*
 * Handles a dialog click in one of two modes chosen by kind. With kind 0 only the first click
 * recorded in a ClickedFlag dismisses the dialog and calls notifyAndClear(false). Otherwise
 * primary holds service names and which picks one. That name is saved by a coroutine on the IO
 * dispatcher in the view model's scope and shown at once in the fragment's service row.
 */
package app.ui2

import android.content.DialogInterface
import androidx.lifecycle.viewModelScope
import app.databinding.ServiceBinding
import app.settings.ServiceSettingsFragment
import app.settings.SetServiceNameCoroutine
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ServiceChoiceClickListener(val primary: Any, val secondary: Any?, val kind: Int) :
    DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        when (kind) {
            0 -> {
                val orderHelper: OrderHelper = primary as OrderHelper
                val mClickedFlag = secondary as ClickedFlag<Boolean>
                // only the first click is handled
                if (!(mClickedFlag.value as Boolean)) {
                    mClickedFlag.value = true
                    dialog!!.dismiss()
                    orderHelper.notifyAndClear(false)
                }
            }
            else -> {
                val items: Array<String> = primary as Array<String>
                val mFragment: ServiceSettingsFragment = secondary as ServiceSettingsFragment
                // which must be a valid index into items. A negative button id would throw
                // ArrayIndexOutOfBoundsException.
                val serviceName = items[which]
                val presenter = mFragment.getViewModel()
                presenter.viewModelScope.launch(Dispatchers.IO, block = SetServiceNameCoroutine(presenter, serviceName, null))
                (mFragment.getBinding() as ServiceBinding).content.serviceRow.setDescription(serviceName)
                dialog!!.dismiss()
            }
        }
    }
}
