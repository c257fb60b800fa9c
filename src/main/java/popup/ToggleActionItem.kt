package popup

import app.menu.ActionItem

/**
 * An action entry that is on or off (the article popup's "save to collection": checked while the
 * article is saved); its title and subtitle say where it is saved.
 */
class ToggleActionItem(title: String?, subtitle: String?, clickListener: ActionListener?) :
    ActionItem(0, 0, title, subtitle, clickListener) {

    var isChecked: Boolean = false
        private set

    fun setChecked(checked: Boolean) {
        isChecked = checked
    }

    fun markChecked(checked: Boolean) = setChecked(checked)
}
