package rxobservable

import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.functions.Consumer

/** `source.doOnNext(onNext)`: RxJava 2's doOnNext under the name the feed code uses. */
@Suppress("FunctionName")
fun <T> DoOnNextObservable(source: ObservableSource<T>, onNext: Consumer<in T>): Observable<T> =
    Observable.wrap(source).doOnNext(onNext)
