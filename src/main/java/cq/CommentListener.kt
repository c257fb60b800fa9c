package cq

/** The downloaded-issues holder's name for the feed's listeners.CommentListener. */
typealias CommentListener = listeners.CommentListener
