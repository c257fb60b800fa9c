package app.rx

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

/** Adds [disposable] to the composite, so it is disposed with it. */
operator fun CompositeDisposable.plusAssign(disposable: Disposable) {
    add(disposable)
}
