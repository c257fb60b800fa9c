/*
 * Sends the page size of the pair's PageConfig into the hub view model's pageSizeSubject.
 */
package publications.hub

import android.util.Pair
import tj.PageConfig

internal class SelectionPostTask(private val viewModel: PublicationsHubViewModel, private val pair: Pair<*, *>) : Runnable {
    override fun run() {
        // pair.first must be a PageConfig, or the cast throws ClassCastException.
        viewModel.pageSizeSubject.onNext((pair.first as PageConfig).pageSize)
    }
}
