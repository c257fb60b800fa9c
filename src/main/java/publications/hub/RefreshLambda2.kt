/*
 * Reloads the hub sections on every boolean emission, whatever its value.
 */
package publications.hub

internal class RefreshLambda2(
    private val viewModel: PublicationsHubViewModel
) : Function1<Boolean?, Unit> {

    override fun invoke(p0: Boolean?) {
        viewModel.loadSections()
    }
}
