package app.bookstore

/**
 * Lets this open go once the screen that holds it has (the static [LibraryOpenController.release]
 * does this for the current open): the progress dialog is dismissed and the licence renewal still
 * running is cancelled.
 */
fun LibraryOpenController.release() {
    dismissDialog()
    disposable?.dispose()
}
