/*
 * Tracks, for each group, whether it is expanded. It maps a flat row index back to a group row or
 * child row by walking the groups in order.
 */
package app.expandable

import com.evsanor.pressreader.android.view.expandablerecyclerview.models.ExpandableGroup

class ExpandableListState(var groups: List<ExpandableGroup<*>>) {

    var expanded: BooleanArray = BooleanArray(groups.size)

    init {
        var i = 0
        val length = this.groups.size
        while (i < length) {
            this.expanded[i] = false
            i++
        }
    }

    /**
     * Example: group 0 is expanded with 2 items (count 3) and group 1 is collapsed. flatPos 2
     * gives child row 1 of group 0. flatPos 3 leaves remaining 0 at group 1, giving group row 1.
     */
    fun getPosition(flatPos: Int): ExpandableListPosition {
        var remaining = flatPos
        var i = 0
        val size = groups.size
        while (i < size) {
            val count = getGroupItemCount(i)
            // type 2 marks a group row, type 1 a child row
            if (remaining == 0) {
                return ExpandableListPosition.obtain(
                    2, i, -1,
                    flatPos
                )
            } else if (remaining - count < 0) {
                return ExpandableListPosition.obtain(
                    1, i,
                    remaining - 1, flatPos
                )
            }

            remaining -= count
            i++
        }

        // This is reached when flatPos is at or beyond the total row count.
        throw RuntimeException("Unknown state")
    }

    /**
     * The group's own row counts as 1; an expanded group adds its items.
     */
    fun getGroupItemCount(groupPos: Int): Int {
        return if (this.expanded[groupPos])
            1 + groups[groupPos].getItemCount()
        else 1
    }

}
