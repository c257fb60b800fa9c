package disposables

/** The library views' name for RxJava's CompositeDisposable. */
typealias CompositeDisposable = io.reactivex.disposables.CompositeDisposable
