package reader

import bus.EventBus
import com.evsanor.pressreader.android.NewspaperView
import toolbar.ToolbarEvent

/** Opens the font size control of the open text view (the toolbar's Font action). */
class FontSizeMenuAction(val view: NewspaperView) : Runnable {
    override fun run() {
        view.actionMenu?.dismiss()
        EventBus.instance.post(ToolbarEvent(ToolbarEvent.ToolbarButton.Font))
    }
}
