package bookstore

/** The end of a payment's order under the name the payment screen uses. */
typealias OrderListener = app.bookstore.RequestCallback
