package download

/** Counts the pages of the opened issue still to be marked read. */
object ReadTracker {
    @JvmField
    var pendingPages = 0
}
