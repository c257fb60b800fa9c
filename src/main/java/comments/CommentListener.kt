package comments

/** What a feed card reports back to its screen, under the name of the comments' callers. */
typealias CommentListener = listeners.CommentListener
