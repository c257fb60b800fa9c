package fontsize

import actions.ActionItem
import bus.EventBus
import com.evsanor.kwongwah.android.R
import toolbar.ToolbarEvent

/**
 * The font-size sheet's row of its own: smaller and larger, which the reader's text view takes as
 * its font buttons.
 */
class FontSizeItem : ActionItem() {
    init {
        layoutRes = R.layout.font_size_item
        clickListener = ActionListener { id ->
            when (id) {
                R.id.font_size_decrease -> EventBus.instance.post(ToolbarEvent(ToolbarEvent.ToolbarButton.FontDecrease))
                R.id.font_size_increase -> EventBus.instance.post(ToolbarEvent(ToolbarEvent.ToolbarButton.FontIncrease))
            }
        }
    }
}
