package app.eventdata

/** The collections shown by [presenter] were replaced by the server's. */
class CollectionsUpdated(val presenter: Any)
