package app.errorhandling

/** A comment thread's failed action: its progress hidden and the error shown (the thread kind). */
typealias ErrorConsumerAdapter = app.articledetails.ErrorConsumer
