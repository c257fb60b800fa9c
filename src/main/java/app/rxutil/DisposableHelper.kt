/*
 * Makes RxJava's internal DisposableHelper available under this package's name, unchanged.
 */
package app.rxutil

typealias DisposableHelper = io.reactivex.internal.disposables.DisposableHelper
