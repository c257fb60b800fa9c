package sync

/**
 * A handler the container keeps in its handler list; it applies synced data in its [mode].
 */
open class SyncHandler(val mode: SyncMode)
