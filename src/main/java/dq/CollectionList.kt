package dq

/** A profile's collections under the name the collections screen uses. */
typealias CollectionList = app.collections.CollectionsList
