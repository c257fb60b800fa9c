package sync

/**
 * How a sync handler combines what the server sends with what is stored on the device. Merge keeps
 * the local records and adds or updates the ones the server sends.
 */
enum class SyncMode {
    Merge,
}
