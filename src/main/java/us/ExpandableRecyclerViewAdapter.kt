package us

import android.os.Parcelable
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.expandable.ExpandableListState
import com.evsanor.pressreader.android.view.expandablerecyclerview.models.ExpandableGroup

/**
 * A list of groups whose rows expand to show the groups' items. Tapping a group row calls
 * [toggleGroup]; the subclass makes and binds the group rows ([GVH]) and the item rows ([CVH]).
 */
abstract class ExpandableRecyclerViewAdapter<GVH : RecyclerView.ViewHolder, CVH : RecyclerView.ViewHolder>(
    groups: List<ExpandableGroup<out Parcelable>>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    val expandableList = ExpandableListState(groups)

    val expandCollapseController = ExpandCollapseController()

    /** Expands or collapses the group of the row at [position]; true when it is now expanded. */
    open fun toggleGroup(position: Int): Boolean = expandCollapseController.toggleGroup(position)

    abstract fun onCreateGroupViewHolder(parent: ViewGroup): GVH

    abstract fun onCreateChildViewHolder(parent: ViewGroup): CVH

    abstract fun onBindGroupViewHolder(holder: GVH, group: ExpandableGroup<*>)

    abstract fun onBindChildViewHolder(holder: CVH, group: ExpandableGroup<*>, childIndex: Int)

    override fun getItemCount(): Int =
        expandableList.groups.indices.sumOf { expandableList.getGroupItemCount(it) }

    override fun getItemViewType(position: Int): Int = expandableList.getPosition(position).type

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (viewType != GROUP) {
            return onCreateChildViewHolder(parent)
        }
        val holder = onCreateGroupViewHolder(parent)
        holder.itemView.setOnClickListener {
            val position = holder.bindingAdapterPosition
            if (position != RecyclerView.NO_POSITION) {
                toggleGroup(position)
            }
        }
        return holder
    }

    @Suppress("UNCHECKED_CAST")
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val listPosition = expandableList.getPosition(position)
        val group = expandableList.groups[listPosition.groupPos]
        if (listPosition.type == GROUP) {
            onBindGroupViewHolder(holder as GVH, group)
        } else {
            onBindChildViewHolder(holder as CVH, group, listPosition.childPos)
        }
    }

    /** Opens and closes groups, telling the list which rows came or went. */
    inner class ExpandCollapseController {

        fun toggleGroup(position: Int): Boolean {
            val groupPos = expandableList.getPosition(position).groupPos
            val expanded = !expandableList.expanded[groupPos]
            val childCount = expandableList.groups[groupPos].getItemCount()
            expandableList.expanded[groupPos] = expanded
            if (expanded) {
                notifyItemRangeInserted(position + 1, childCount)
            } else {
                notifyItemRangeRemoved(position + 1, childCount)
            }
            return expanded
        }
    }

    companion object {
        /** The view type of a group row; item rows are CHILD. */
        const val GROUP = 2
        const val CHILD = 1
    }
}
