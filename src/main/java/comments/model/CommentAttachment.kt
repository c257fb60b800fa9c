package comments.model

/** An image that goes with a comment: its address (a content URI until the comment is sent). */
class CommentAttachment(val uri: String)
