package viewmodel

/** The session's user signed in or out: the hub reads its sections again (the hub's ReloadOnBoolean). */
typealias SessionStateListener = publications.hub.ReloadOnBoolean
