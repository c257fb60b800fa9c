/*
 * Forwards dialog and confirm callbacks to the owner object: a dialog state change dismisses the
 * owner's popup and reopens its more menu, and a confirm starts authorization.
 */
package app.account

import actions.ActionItem
import app.pager.PublicationDetailsFragment
import ui.DialogController

class DialogActionListener(val owner: Any) : DialogController.StateListener, ActionItem.ConfirmListener {

    override fun onDialogStateChanged(state: Int) {
        // The state value is ignored, and each callback casts owner to its own type, throwing if
        // owner is another type.
        val fragment = owner as PublicationDetailsFragment
        var dialog = fragment.morePopup
        if (dialog != null) {
            dialog.dismiss()
        }
        val menu = fragment.moreButton
        if (menu != null) fragment.showMoreMenu(menu)
    }

    override fun onConfirm() {
        val deviceAuthorizer = owner as DeviceAuthorizer
        deviceAuthorizer.startAuthorization()
    }
}
