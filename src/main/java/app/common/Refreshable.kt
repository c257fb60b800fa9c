package app.common

/** Something shown that can be drawn again from its current data. */
fun interface Refreshable {
    fun refresh()
}
