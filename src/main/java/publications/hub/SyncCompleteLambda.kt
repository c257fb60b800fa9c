/*
 * Callback that reloads the hub on every call, whatever it receives.
 */
package publications.hub

class SyncCompleteLambda(private val hub: PublicationsHubViewModel) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        hub.reload()
    }
}
