/*
 * Handles dialog clicks in one of two modes chosen by an int, acting on the target fragment.
 */
package app.bookstore

import android.content.DialogInterface
import app.di.AppContainer
import com.evsanor.pressreader.android.core.RouterFragment
import jr.ServiceBinding
import or.ServiceSettingsFragment
import app.popup2.BaseFragment

class DialogClickListener(private val target: BaseFragment?, private val mode: Int) : DialogInterface.OnClickListener {
    override fun onClick(di: DialogInterface, which: Int) {
        when (mode) {
            0 -> {
                // Mode 0 dismisses first and opens the fragment's route only when target is
                // non-null.
                val fragment = target as RouterFragment?
                di.dismiss()
                fragment?.let {
                    AppContainer.getInstance().cacheManager.openRoute(it, null)
                }
            }
            else -> {
                // Any other mode requires target to be a non-null ServiceSettingsFragment. The
                // clicked index becomes the selection, and the description line shows its title.
                val fragment = target as ServiceSettingsFragment
                fragment.viewModel.selection.setSelected(which)
                (fragment.binding as ServiceBinding).content.descriptionItem.description =
                    fragment.getString(fragment.viewModel.selectedTitleRes())
                di.dismiss()
            }
        }
    }
}
