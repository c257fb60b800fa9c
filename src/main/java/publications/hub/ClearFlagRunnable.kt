/*
 * Rx completion action that ends the hub's refreshing state; postValue works from any thread.
 */
package publications.hub

import io.reactivex.functions.Action

class ClearFlagRunnable(private val hub: PublicationsHubViewModel) : Action {
    override fun run() {
        hub.isRefreshing.postValue(false)
    }
}
