package recycler

/** My Library's name for the list positions helper. */
typealias RecyclerPositions = lists.RecyclerPositions
