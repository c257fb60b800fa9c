/*
 * Result callback that ignores its result, reloads the owner's content and reapplies its current
 * view mode.
 */
package app.pager

class RefreshHandler(private val owner: PublicationsListFragment) : (Any?) -> Unit {
    override fun invoke(result: Any?) {
        owner.refreshContent(null)
        owner.setViewMode(owner.viewMode)
    }
}
