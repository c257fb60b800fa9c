/*
 * Runs the details view model's loadByCid for a fixed cid when invoked as an RxJava Action.
 */
package publications.hub

import io.reactivex.functions.Action

internal class LoadByCidTask(private val viewModel: PublicationDetailsViewModel, private val cid: String) : Action {
    override fun run() {
        viewModel.loadByCid(cid)
    }
}
