package viewmodel

/** The location permission was granted: the hub reads its sections again (the hub's RefreshRunnable). */
typealias PermissionResultRunnable = publications.hub.RefreshRunnable
