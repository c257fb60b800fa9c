/*
 * Callback that ignores its argument and triggers a hub reload each time.
 */
package publications.hub

class ReloadOnUpdateLambda(private val hub: PublicationsHubViewModel) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        hub.reload()
    }
}
