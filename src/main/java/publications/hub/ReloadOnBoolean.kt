/*
 * Reloads the hub sections whenever called, whatever the boolean.
 */
package publications.hub

class ReloadOnBoolean(private val viewModel: PublicationsHubViewModel) : (Boolean) -> Unit {
    override fun invoke(result: Boolean) {
        viewModel.loadSections()
    }
}
