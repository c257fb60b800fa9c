package tasks

/** A task that can be cancelled. */
typealias CancellableTask = io.reactivex.functions.Cancellable
