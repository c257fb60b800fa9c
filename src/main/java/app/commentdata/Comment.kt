package app.commentdata

/** A comment of an article's thread, as the thread's report and link actions name it. */
typealias Comment = comments.model.Comment
