package app.catalog

import app.dispatch.IssueItem
import app.hub.HubScreen
import au.a_2

class DeferredRunnable(
        val target: Any?,
        val kind: Int // 0 = refresh(), otherwise reload()
) : a_2 {
    override fun run() {
        when (kind) {
            0 -> {
                // Only kind 0 accepts a null target. Any other kind needs a HubScreen.
                val item = target as IssueItem? ?: return
                item.titleInfo?.refresh()
            }
            else -> {
                val screen = target as HubScreen
                screen.reload()
            }
        }
    }
}
