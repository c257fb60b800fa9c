package profile

/** Who wrote a comment: the name shown, and the address of the author's comments, if any. */
class CommentAuthor(val name: String?, val url: String?)
