package app.common

import android.widget.PopupWindow
import app.menu.ActionItem
import bus.EventBus
import toolbar.ToolbarEvent

/**
 * The popup's font size entry: closes the popup and asks the open screen for its font size
 * control (the toolbar's Font action, as the reader's menu does).
 */
class FontSizeClickListener(private val popup: PopupWindow) : ActionItem.ActionListener {
    override fun onAction(position: Int) {
        popup.dismiss()
        EventBus.instance.post(ToolbarEvent(ToolbarEvent.ToolbarButton.Font))
    }
}
