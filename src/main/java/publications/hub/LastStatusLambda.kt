/*
 * Ignores its argument and reports the feature flags' last hotzone status to the hub as an action.
 */
package publications.hub

class LastStatusLambda(private val target: PublicationsHubViewModel) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        target.sendAction(PublicationsHubViewModel.HubAction.HotzoneStatusChanged(target.featureFlags.lastStatus))
    }
}
