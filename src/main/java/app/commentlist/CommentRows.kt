package app.commentlist

import comments.model.Comment

/** The rows of a comment thread. */
object CommentRows {
    /** The row of one comment. */
    class CommentItem(val comment: Comment)
}
