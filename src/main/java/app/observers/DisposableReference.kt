package app.observers

/** A replaceable hold on one running subscription (see app.rxutil.DisposableHelper). */
typealias DisposableReference = java.util.concurrent.atomic.AtomicReference<io.reactivex.disposables.Disposable>
