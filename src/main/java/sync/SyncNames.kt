package sync

/** The names My Library's card listener gives the comment and page set models (package pages). */
typealias Comment = pages.Comment
typealias PageSet = pages.PageSet
