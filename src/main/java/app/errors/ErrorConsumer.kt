package app.errors

/** A comment thread's failed action: its progress hidden and the error shown (the thread kind). */
typealias ErrorConsumer = app.articledetails.ErrorConsumer
