/*
 * Turns a loaded CollectionList into the fragment's expandable list, then updates the
 * loading-status view from the same response. A name without '/' becomes a one-item group. A name
 * with exactly one slash, at the start, becomes a group of every collection whose name starts with
 * that name plus '/'. Any other name appears only as such a child.
 */
package app.collections.ui

import com.evsanor.kwongwah.android.R
import com.evsanor.pressreader.android.reading.nativeflow.model.Collection
import com.evsanor.pressreader.android.view.expandablerecyclerview.models.ExpandableGroup
import dq.CollectionList
import ss.bindLoadingStatus
import app.ui2.Resource

class CollectionsLoadLambda(private val fragment: CollectionsFragment) :
    Function1<Resource<CollectionList>, Unit> {

    override fun invoke(response: Resource<CollectionList>) {
        val collections = response.data()
        if (collections != null) {
            val groups = ArrayList<ExpandableGroup<Collection>>()
            for (collection in collections) {
                if (!collection.name.contains('/')) {
                    groups.add(ExpandableGroup(collection.name, listOf(collection)))
                } else if (collection.name.startsWith("/")) {
                    // A name with a single leading slash opens a group holding every "<name>/..." collection
                    val slashes = collection.name.filter { it == '/' }
                    // Example: "/news" makes a group holding "/news/local" and "/news/world".
                    // "/news/local" has two slashes, so it gets no group of its own. A repeated
                    // "/news" is skipped by the title check.
                    if (slashes.length == 1 && groups.find { it.title == collection.name } == null) {
                        val children = collections.filter { it.name.startsWith("${collection.name}/") }
                        groups.add(ExpandableGroup(collection.name, children))
                    }
                }
            }
            // Each response with data gets a new adapter that replaces the old one, so expansion
            // state is not kept across reloads.
            val adapter = CollectionsAdapter(groups)
            adapter.profileId = collections.profileId
            adapter.listener = CollectionSelectionListener(fragment)
            fragment.recyclerView?.adapter = adapter
        }
        // This runs even when data is null, so responses without data still update the status
        // view. The empty-result string is passed in for the status view to use.
        fragment.loadingStatusView?.let { statusView ->
            bindLoadingStatus(
                response,
                statusView,
                null,
                fragment.getString(R.string.collections_empty_result)
            )
        }
    }
}
