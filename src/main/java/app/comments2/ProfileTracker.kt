package app.comments2

/** The comments dialog's view model: the service the thread is read from. */
typealias ProfileTracker = app.comments.CommentsViewModel
