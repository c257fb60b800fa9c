/*
 * Action that reruns the list search with the query currently held in the search repository state.
 */
package publications.hub

import io.reactivex.functions.Action

class ReloadRunnable(private val viewModel: PublicationsListViewModel) : Action {
    override fun run() {
        viewModel.search(viewModel.searchRepository.state.query)
    }
}
