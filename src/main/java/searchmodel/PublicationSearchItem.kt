package searchmodel

/** A publication the online catalog search found. */
typealias PublicationSearchItem = app.model.Publication
