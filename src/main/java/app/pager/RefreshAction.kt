/*
 * When invoked, resets the search fragment's view model search state.
 */
package app.pager

class RefreshAction(
    private val fragment: PublicationsSearchFragment
) : Function0<Unit> {

    override fun invoke() =
        fragment.viewModel.resetSearch()
}
