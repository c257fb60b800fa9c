package handlers

import sync.SyncHandler
import sync.SyncMode

/**
 * The sync handler the initializer adds once the feature components are set up; it works in the
 * mode it is given (AppInitializer passes [SyncMode.Merge]).
 */
class MergeSyncHandler(mode: SyncMode) : SyncHandler(mode)
