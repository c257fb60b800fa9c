/*
 * Builds the hub list adapter once and then reuses it. The first run creates the adapter, sets its
 * action listener, item width and items, stores it on the fragment and attaches it to the list.
 * Later runs find the stored adapter and only push the new items into it.
 */
package app.pager

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.publications.ui.PublicationsHubAdapter
import com.evsanor.pressreader.android.publications.model.HubItem

class AdapterSetupRunnable(
    private val anchorView: View,
    private val fragment: PublicationsHubFragment,
    private val recyclerView: RecyclerView,
    private val items: List<HubItem>
): Runnable {
    override fun run() {
        val anchorView = anchorView
        val hostFragment = fragment
        val recyclerView = recyclerView

        var adapter = hostFragment.hubAdapter
        if (adapter == null) {
            adapter = PublicationsHubAdapter(
                hostFragment.viewModel
            ).apply {
                actionListener = PublicationActionListener(
                    hostFragment
                )

                itemWidth = anchorView.measuredWidth

                setItems(items, anchorView.context)
            }

            hostFragment.hubAdapter = adapter

            recyclerView.adapter = adapter
        } else {
            adapter.setItems(items, recyclerView.context)
        }
    }
}
