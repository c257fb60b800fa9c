package subscriptions

/** The section views' name for RxJava's disposable container. */
typealias CompositeDisposable = io.reactivex.disposables.CompositeDisposable
