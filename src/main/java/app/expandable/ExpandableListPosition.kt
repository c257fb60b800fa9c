/*
 * Describes one row of a flat list built from expandable groups: its row type, group index, child
 * index and flat position. obtain reuses an instance from a shared pool when one is available and
 * allocates a new one otherwise.
 */
package app.expandable

data class ExpandableListPosition(
    var groupPos: Int = 0,
    var childPos: Int = 0,
    var flatListPos: Int = 0,
    var type: Int = 0
) {

    companion object {

        private val pool = ArrayList<ExpandableListPosition>(5)

        fun obtain(type: Int, groupPos: Int, childPos: Int, flatListPos: Int): ExpandableListPosition {
            var elp: ExpandableListPosition
            val pool = pool
            // Only the removal from the pool is locked. The fields are set after the lock is
            // released, on an instance that is no longer in the pool.
            synchronized(pool) {
                if (pool.size <= 0) {
                    elp = ExpandableListPosition()
                } else {
                    elp = pool.removeAt(0)
                    // a recycled instance is reset before reuse
                    elp.groupPos = 0
                    elp.childPos = 0
                    elp.flatListPos = 0
                    elp.type = 0
                }
            }
            elp.type = type
            elp.groupPos = groupPos
            elp.childPos = childPos
            elp.flatListPos = flatListPos
            return elp
        }

    }

}
