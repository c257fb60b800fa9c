package ui

import android.app.Activity
import android.widget.AdapterView
import androidx.appcompat.widget.ListPopupWindow
import actionmenu.ActionMenuItem
import app.dialogs.DismissibleDialog

/**
 * A drop-down list of [ActionMenuItem]s. Picking an action row runs its action; header rows
 * cannot be picked. Its actions close it as a [DismissibleDialog].
 */
class ActionMenuPopup(val activity: Activity) : ListPopupWindow(activity), DismissibleDialog {

    init {
        isModal = true
        setOnItemClickListener(AdapterView.OnItemClickListener { parent, _, position, _ ->
            val item = parent.getItemAtPosition(position) as? ActionMenuItem
            if (item != null && !item.isHeader) {
                item.action?.run()
            }
        })
    }

    companion object {
        @JvmStatic
        fun create(activity: Activity): ActionMenuPopup {
            val popup = ActionMenuPopup(activity)
            popup.width = (activity.resources.displayMetrics.density * 280).toInt()
            return popup
        }
    }
}
