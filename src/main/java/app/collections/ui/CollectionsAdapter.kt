/*
 * Drives an expandable list of collection groups. A group whose items include a name with '/'
 * expands and collapses to show child rows. Tapping any other group selects its last collection
 * straight away. Group and child taps both report through listener with profileId.
 */
package app.collections.ui

import android.os.Parcelable
import android.view.ViewGroup
import com.evsanor.pressreader.android.reading.nativeflow.model.Collection
import com.evsanor.pressreader.android.view.expandablerecyclerview.models.ExpandableGroup
import us.ExpandableRecyclerViewAdapter

class CollectionsAdapter(groups: List<ExpandableGroup<out Parcelable>>) :
    ExpandableRecyclerViewAdapter<ProfileTracker, CollectionChildViewHolder>(groups) {
    var listener: CollectionActionListener? = null
    /**
     * This must be set before any tap, since both selection paths force-unwrap it and would throw
     * NullPointerException.
     */
    var profileId: String? = null

    interface CollectionActionListener {
        fun onCollectionSelected(collection: Collection, profileId: String)
        fun onCollectionOpened(collection: Collection, profileId: String)
    }

    override fun toggleGroup(position: Int): Boolean {
        val currentGroup: ExpandableGroup<out Parcelable> =
            expandableList.groups[expandableList.getPosition(position).groupPos]

        // Groups holding nested collections expand; a single collection is selected directly
        val groupHasNestedCollection =
            currentGroup.items.any { it ->
                (it as Collection).name.contains('/')
            }

        if (groupHasNestedCollection) {
            // The expand/collapse controller inherited from the base adapter handles showing or
            // hiding the children.
            return expandCollapseController.toggleGroup(position)
        } else {
            // Returning false reports the group as not expanded. A group with no items would reach
            // last() and throw NoSuchElementException.
            listener?.onCollectionSelected(currentGroup.items.last() as Collection, profileId!!)
            return false
        }
    }

    override fun onCreateGroupViewHolder(parent: ViewGroup) = ProfileTracker(parent)

    override fun onCreateChildViewHolder(parent: ViewGroup) = CollectionChildViewHolder(parent)

    override fun onBindGroupViewHolder(holder: ProfileTracker, group: ExpandableGroup<*>) {
        // The header shows the group title, which is the collection name for both single and
        // nested groups.
        holder.title.text = group.title
    }

    /** An item row shows the collection's name; tapping it selects that collection. */
    override fun onBindChildViewHolder(holder: CollectionChildViewHolder, group: ExpandableGroup<*>, childIndex: Int) {
        val collection = group.items[childIndex] as Collection
        holder.name.text = collection.name
        holder.itemView.setOnClickListener { listener?.onCollectionSelected(collection, profileId!!) }
    }
}
