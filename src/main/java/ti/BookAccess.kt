package ti

/** What a reader may do with a book: read it whole, or not known (a sample or no licence). */
sealed class BookAccess {
    object Full : BookAccess()
    object Unknown : BookAccess()
}
