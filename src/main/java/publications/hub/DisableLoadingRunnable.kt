/*
 * Rx completion action that switches the hub feature flags' loading state off.
 */
package publications.hub

import io.reactivex.functions.Action

class DisableLoadingRunnable(private val hub: PublicationsHubViewModel) : Action {
    override fun run() {
        hub.featureFlags.setLoading(false)
    }
}
