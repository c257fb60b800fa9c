package bookstore

/** The library's order (newest issue first) under the name the auto-delivery sync uses. */
typealias IssueComparator = library.ItemComparator
