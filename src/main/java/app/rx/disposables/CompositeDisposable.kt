package app.rx.disposables

/** RxJava's CompositeDisposable under the name the web viewer imports. */
typealias CompositeDisposable = io.reactivex.disposables.CompositeDisposable
