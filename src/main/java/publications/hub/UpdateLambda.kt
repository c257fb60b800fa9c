/*
 * Ignores its argument and asks the hub's content loader to load again.
 */
package publications.hub

class UpdateLambda(private val hub: PublicationsHubViewModel) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        hub.contentLoader.load()
    }
}
