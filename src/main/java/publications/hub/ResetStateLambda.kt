/*
 * Drops the saved list state and selection, clears the books repository, then reloads sections.
 * The Int argument is unused.
 */
package publications.hub

internal class ResetStateLambda(
    private val viewModel: PublicationsHubViewModel
) : Function1<Int?, Unit> {

    override fun invoke(p0: Int?) {
        viewModel.savedListState = null
        viewModel.savedSelection = null
        viewModel.booksRepository.clear()
        viewModel.loadSections()
    }
}
