/*
 * When run, submits the search view model's pending query.
 */
package app.pager

class ReloadRunnable(
    private val fragment: PublicationsSearchFragment
) : Runnable {

    override fun run() {
        fragment.viewModel.submitPendingQuery()
    }
}
