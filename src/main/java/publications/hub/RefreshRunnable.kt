/*
 * Runnable that reloads the hub view model's sections when run.
 */
package publications.hub

class RefreshRunnable(private val viewModel: PublicationsHubViewModel) : Runnable {
    override fun run() {
        viewModel.loadSections()
    }
}
