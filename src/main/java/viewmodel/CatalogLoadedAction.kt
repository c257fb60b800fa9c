package viewmodel

/** The current service's catalog is loaded: the hub reads its sections from it (the hub's ReloadRunnable2). */
typealias CatalogLoadedAction = publications.hub.ReloadRunnable2
