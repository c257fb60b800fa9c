/*
 * Forwards a Boolean for one item to the view model as an OpenProduct action that carries that
 * same value.
 */
package publications.hub

class FavoriteToggleHandler(
    private val viewModel: PublicationsHubViewModel,
    private val itemId: String
) : (Boolean) -> Unit {
    override fun invoke(enabled: Boolean) {
        viewModel.sendAction(
            PublicationsHubViewModel.HubAction.OpenProduct(itemId, enabled)
        )
    }
}
