/*
 * Sends the hub an OpenDeepLink action carrying the source; the argument must be a ValueHolder
 * wrapping a DeepLinkItem or the casts throw.
 */
package publications.hub

import com.evsanor.pressreader.android.deeplinking.DeepLinkItem
import core.ValueHolder

class DeepLinkLambda(private val hub: PublicationsHubViewModel, private val source: String) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        hub.sendAction(PublicationsHubViewModel.HubAction.OpenDeepLink(source, (value as ValueHolder<*>).value as DeepLinkItem))
    }
}
