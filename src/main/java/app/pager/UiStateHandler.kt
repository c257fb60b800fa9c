package app.pager

/** A screen event of the publications list resets the screen. */
class UiStateHandler(private val fragment: PublicationsListFragment) : (Any?) -> Unit {
    override fun invoke(state: Any?) {
        if (state != null) fragment.onReset()
    }
}
