package pages

/** A comment on an article (comments.Comment). */
typealias Comment = comments.Comment
