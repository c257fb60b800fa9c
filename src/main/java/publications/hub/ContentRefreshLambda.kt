/*
 * Callback that ignores its argument and reloads the hub on every call.
 */
package publications.hub

class ContentRefreshLambda(private val hub: PublicationsHubViewModel) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        hub.reload()
    }
}
