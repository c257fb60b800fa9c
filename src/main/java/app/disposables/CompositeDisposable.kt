/*
 * Lets code in this package use RxJava's CompositeDisposable under this package's name.
 */
package app.disposables

typealias CompositeDisposable = io.reactivex.disposables.CompositeDisposable
