package app.ui2

/** A payment step that succeeded, with what follows from it (a payment effect). */
class Success(val value: Any?)

/** A payment step that failed with [error]. */
class Failure(val error: Throwable?)
