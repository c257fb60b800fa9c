/*
 * An Rx action that reloads the hub's sections when run.
 */
package publications.hub

import io.reactivex.functions.Action

class ReloadRunnable2(private val owner: PublicationsHubViewModel) : Action {
    override fun run() {
        owner.loadSections()
    }
}
