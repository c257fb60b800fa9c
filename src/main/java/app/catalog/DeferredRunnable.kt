/*
 * An Rx Action whose behaviour depends on kind. Kind 0 refreshes an IssueItem's title info and
 * does nothing when the target or its title info is null. Any other kind reloads a HubScreen
 * target.
 */
package app.catalog

import app.dispatch.IssueItem
import app.hub.HubScreen
import io.reactivex.functions.Action

class DeferredRunnable(
        val target: Any?,
        val kind: Int // 0 = refresh(), otherwise reload()
) : Action {
    override fun run() {
        when (kind) {
            0 -> {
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
